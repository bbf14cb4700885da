/*
 * Part of the stand-in backend (test class path only): spray-paint (sheet metal) schemes —
 * record = MetalScheme + "_items" (SprayPaintSchemeItem tree) + "_vehicleIds"; state 1 on the
 * shelf, 0 taken off — and the legacy spray-paint orders (MetalOrder records).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Router.Auth.GUID;

final class SprayOps {
    private SprayOps() {
    }

    static void register(Router r) {
        r.v1("ims.metal.getAllDefaultItems", GUID, c -> c.all("data", c.store.rows("metalDefaultItems", x -> true)));
        r.v1("ims.metal.grab.getSchemeList", GUID, c -> {
            List<JsonObject> rows = c.store.rows("metalSchemes", s -> Json.matches(s, "state", c.s("state")));
            rows.sort((a, b) -> Json.str(b, "createTime").compareTo(Json.str(a, "createTime")));
            return c.page("data", rows);
        });
        r.v1("ims.metal.grab.getSchemeDetails", GUID, c -> {
            JsonObject s = scheme(c);
            if (s == null) {
                return c.fail("方案不存在");
            }
            JsonObject data = new JsonObject();
            data.add("schemeName", s.get("schemeName"));
            data.add("schemeVehicleList", s.get("schemeVehicleList"));
            data.add("schemeItemList", Json.arr(s, "_items"));
            return c.ok("data", data);
        });
        r.v1("ims.metal.grab.addScheme", GUID, SprayOps::addScheme);
        r.v1("ims.metal.grab.updateState", GUID, c -> {
            JsonObject s = scheme(c);
            if (s == null) {
                return c.fail("方案不存在");
            }
            if ("-1".equals(c.s("state"))) {
                c.store.remove("metalSchemes", "schemeNumber", c.s("schemeNumber"));
            } else {
                s.addProperty("state", c.i("state", 0));
            }
            return c.ok();
        });
        r.v1("ims.metal.grab.GrabGetSlefOtherSchemeVehicle", GUID, c -> c.ok("data", MaintainOps.selected(c, "metalSchemes", c.s("schemeNumber"))));
        r.v1("ims.metal.grab.getSchemeVehicleListLimit", GUID, c -> {
            JsonObject s = scheme(c);
            return s == null ? c.fail("方案不存在") : c.page("data", MaintainOps.objects(Json.arr(s, "schemeVehicleList")), c.i("pageSize", 50));
        });
        r.v1("ims.metal.grab.metalOrderList", GUID, c -> c.page("orderList", c.store.rows("metalOrders", o -> Json.matches(o, "orderState", c.s("state")))));
        r.v1("ims.metal.grab.metalOrderDetails", GUID, c -> {
            JsonObject o = c.store.find("metalOrders", "orderNum", c.s("orderNum"));
            return o == null ? c.fail("订单不存在") : c.ok("orderInfo", o);
        });
        r.v1("ims.metal.grab.metalOrderAccept", GUID, c -> orderState(c, 3, null));
        r.v1("ims.metal.grab.metalOrderCancel", GUID, c -> orderState(c, 9, c.s("reason")));
        r.v1("ims.metal.grab.metalOrderDelete", GUID, c -> c.store.remove("metalOrders", "orderNum", c.s("orderNum")) ? c.ok() : c.fail("订单不存在"));
    }

    private static JsonObject scheme(Call c) {
        return c.store.find("metalSchemes", "schemeNumber", c.s("schemeNumber"));
    }

    private static JsonObject addScheme(Call c) {
        JsonObject s = c.has("schemeNumber") ? scheme(c) : null;
        if (s == null) {
            s = new JsonObject();
            s.addProperty("schemeNumber", c.store.nextId("MT"));
            s.addProperty("state", 30); // a new scheme is shelved (METAL_STATE_SHELVE)
            s.addProperty("schemeType", 1);
            s.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            c.store.list("metalSchemes").add(s);
        }
        s.addProperty("schemeName", c.s("schemeName"));
        List<String> ids = VehicleOps.ids(c.s("vehicleNum"));
        JsonArray vehicles = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (String id : ids) {
            JsonObject v = new JsonObject();
            v.addProperty("number", id);
            v.addProperty("name", VehicleOps.name(c.store, id));
            v.addProperty("logo", VehicleOps.logo(c.store, id));
            v.addProperty("state", 1);
            vehicles.add(v);
            names.append(names.length() > 0 ? "、" : "").append(VehicleOps.name(c.store, id));
        }
        s.add("schemeVehicleList", vehicles);
        s.addProperty("vehicleNames", names.toString());
        s.add("_vehicleIds", Call.strings(ids));
        s.add("_items", items(c));
        JsonObject data = new JsonObject();
        data.addProperty("schemeNumber", Json.str(s, "schemeNumber"));
        return c.ok("data", data);
    }

    /** The scheme's item tree: the default items (area, panel, work) with the prices posted for the work (pricingList by id). */
    private static JsonArray items(Call c) {
        Map<String, JsonObject> prices = new HashMap<>();
        JsonElement pricing = c.json("pricingList");
        if (pricing != null && pricing.isJsonArray()) {
            for (JsonElement e : pricing.getAsJsonArray()) {
                prices.put(Json.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
        }
        JsonArray tree = Json.of(c.store.rows("metalDefaultItems", x -> true)).deepCopy();
        for (JsonElement area : tree) {
            for (JsonElement panel : Json.arr(area.getAsJsonObject(), "list")) {
                for (JsonElement work : Json.arr(panel.getAsJsonObject(), "list")) {
                    JsonObject price = prices.get(Json.str(work.getAsJsonObject(), "id"));
                    if (price != null) {
                        work.getAsJsonObject().add("originalPrice", price.get("originalPrice"));
                        work.getAsJsonObject().add("discountPrice", price.get("discountPrice"));
                        work.getAsJsonObject().add("disPrice", price.get("discountPrice"));
                    }
                }
            }
        }
        return tree;
    }

    private static JsonObject orderState(Call c, int state, String reason) {
        JsonObject o = c.store.find("metalOrders", "orderNum", c.s("orderNum"));
        if (o == null) {
            return c.fail("订单不存在");
        }
        o.addProperty("orderState", state);
        if (reason != null) {
            o.addProperty("reason", reason);
        }
        return c.ok();
    }
}
