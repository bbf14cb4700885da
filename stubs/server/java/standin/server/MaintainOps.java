/*
 * Part of the stand-in backend (test class path only): maintenance schemes — the v4 ones
 * (ims.maintain.new.*, record = MaintainSchemeBean + "_state" 1 enabled / 0 disabled), the legacy
 * ones (ims.maintain.*, record "oldSchemes": schemeNumber, schemeType, state 0 draft / 1 in
 * effect, "_vehicles" [{id, vn, state}], "_categories", "_items") — and legacy maintenance orders
 * (MaintainOrder records; state as the app's OrderState codes: 2 paid, 3 accepted, 8 refused,
 * 9 cancelled by the shop, 10 done).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;
import static standin.server.Router.Auth.USER;

final class MaintainOps {
    private MaintainOps() {
    }

    static void register(Router r) {
        r.v1("ims.maintain.new.getSchemeList", GUID, c -> {
            String want = "1".equals(c.s("state")) ? "1" : "2".equals(c.s("state")) ? "0" : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : c.store.rows("maintainSchemes", s -> Json.matches(s, "_state", want))) {
                rows.add(withOthers(c, s));
            }
            return c.all("data", rows);
        });
        r.v1("ims.maintain.new.getSchemeDetail", GUID, c -> {
            if (c.s("number").isEmpty()) {
                // no number (a new scheme, the quote's project picker): the categories and their projects
                JsonObject blank = new JsonObject();
                blank.add("items", c.store.list("maintainTemplate").deepCopy());
                return c.ok("data", blank);
            }
            JsonObject s = c.store.find("maintainSchemes", "number", c.s("number"));
            return s == null ? c.fail("方案不存在") : c.ok("data", withOthers(c, s));
        });
        r.v1("ims.maintain.new.getSelfSchemeVehicleLimit", GUID, c -> {
            JsonObject s = c.store.find("maintainSchemes", "number", c.s("number"));
            return s == null ? c.fail("方案不存在") : c.page("data", objects(Json.arr(s, "selfSchemeVehicles")), c.i("pageSize", 50));
        });
        r.v1("ims.maintain.new.setSchemeState", GUID, c -> {
            JsonObject s = c.store.find("maintainSchemes", "number", c.s("number"));
            if (s == null) {
                return c.fail("方案不存在");
            }
            // 1 puts the scheme on the shelf, 2 takes it off, 0 (deleteMaintainScheme) deletes it
            if ("0".equals(c.s("state"))) {
                c.store.remove("maintainSchemes", "number", c.s("number"));
                return c.ok();
            }
            s.addProperty("_state", "1".equals(c.s("state")) ? "1" : "0");
            return c.ok();
        });
        r.v1("ims.maintain.new.addScheme", GUID, MaintainOps::addNewScheme);
        // Repository.getSchemeAllVehicle has no method name in IBidApi; this is the name answered
        r.v1("ims.maintain.new.getSchemeAllVehicle", GUID, c -> c.ok("data", selected(c, "maintainSchemes", c.s("number"))));

        r.v1("ims.maintain.loadItems", GUID, c -> c.all("data", c.store.rows("maintainItems", x -> true)));
        r.v1("ims.maintain.addScheme", GUID, MaintainOps::addOldScheme);
        r.v1("ims.maintain.addSchemeItem", GUID, c -> putItems(c, false));
        r.v1("ims.maintain.addEditSchemeItem", GUID, c -> putItems(c, true));
        r.v1("ims.maintain.editSchemeItem", GUID, MaintainOps::editItem);
        r.v1("ims.maintain.editSchemeCategory", GUID, c -> withOld(c, s -> {
            s.addProperty("schemeType", c.s("schemeType"));
            JsonElement cats = c.json("maintainCategory");
            s.add("_categories", cats != null && cats.isJsonArray() ? cats : new JsonArray());
        }));
        r.v1("ims.maintain.editSchemeVehicle", GUID, c -> withOld(c, s -> s.add("_vehicles", vehicleRows(c, VehicleOps.ids(c.s("vehicleNum"))))));
        r.v1("ims.maintain.applyOtherVehicleToScheme", GUID, c -> withOld(c, s -> {
            for (JsonElement v : vehicleRows(c, VehicleOps.ids(c.s("vehicleNum")))) {
                Json.arr(s, "_vehicles").add(v);
            }
        }));
        r.v1("ims.maintain.takeEffectScheme", GUID, c -> withOld(c, s -> s.addProperty("state", 1)));
        r.v1("ims.maintain.setSchemeVehicleState", GUID, MaintainOps::setVehicleState);
        r.v1("ims.maintain.loadSchemeItem", GUID, c -> withOldRead(c, s -> c.all("data", objects(Json.arr(s, "_items")))));
        r.v1("ims.maintain.loadLastStepItems", GUID, c -> withOldRead(c, s -> c.all("data", objects(Json.arr(s, "_items")))));
        r.v1("ims.maintain.getSchemeCategory", GUID, c -> withOldRead(c, s -> c.ok("data", Json.arr(s, "_categories"))));
        r.v1("ims.maintain.loadOhterSchemeSelectedVehicle", GUID, c -> c.ok("data", selected(c, "oldSchemes", c.s("schemeNumber"))));
        r.v1("ims.maintain.loadSchemeSelectedVehicle", GUID, c -> withOldRead(c, s -> c.ok("vehicle", Json.arr(s, "_vehicles"))));
        r.v1("ims.maintain.loadSchemeVehicleList", GUID, MaintainOps::schemeVehicleList);
        r.v1("ims.maintain.loadSchemeVehicleDetails", GUID, c -> withOldRead(c, s -> c.ok("data", overview(c, s, "applyVehicleTypes", "detailItemsList", "maintainItemList"))));
        r.v1("ims.maintain.loadGeneralStituation", GUID, c -> withOldRead(c, s -> c.ok("data", overview(c, s, "applyVehicleType", "itemGeneralSituation", "items"))));
        r.v1("ims.maintain.loadUnfinishedScheme", GUID, MaintainOps::unfinished);

        r.v1("ims.maintain.businessListOrder", USER, MaintainOps::orderList);
        r.v1("ims.maintain.getOrderDetails", USER, c -> {
            JsonObject o = c.store.find("maintainOrders", "id", c.s("oid"));
            return o == null ? c.fail("订单不存在") : c.ok("data", o);
        });
        r.v1("ims.maintain.grabOrder", NONE, c -> orderState(c, "2", "3", null));
        r.v1("ims.maintain.bCancelOrder", NONE, c -> orderState(c, "3", "9", c.s("reason")));
        r.v1("ims.maintain.bRefusedOrder", NONE, c -> orderState(c, "2", "8", c.s("reason")));
        r.v1("ims.maintain.completeOrder", NONE, c -> {
            JsonObject o = c.store.find("maintainOrders", "id", c.s("oid"));
            if (o != null && !c.s("knotCode").equals(Json.str(o, "knotCode"))) {
                return c.fail("核销码错误");
            }
            return orderState(c, "3", "10", null);
        });
        r.v1("ims.maintain.deleteOrderByBusiness", USER, c -> c.store.remove("maintainOrders", "id", c.s("oid")) ? c.ok() : c.fail("订单不存在"));
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Vehicle ids used by the other schemes of a list (field "_vehicleIds"). */
    private static Set<String> otherIds(Call c, String list, String key, String number) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject s : c.store.rows(list, x -> !number.equals(Json.str(x, key)))) {
            for (JsonElement id : Json.arr(s, "_vehicleIds")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    static JsonObject selected(Call c, String list, String number) {
        String key = "maintainSchemes".equals(list) ? "number" : "schemeNumber";
        JsonObject s = c.store.find(list, key, number);
        JsonObject data = new JsonObject();
        data.addProperty("number", number);
        data.add("selfSchemeVehicles", s == null ? new JsonArray() : Json.arr(s, "_vehicleIds"));
        data.add("otherSchemeVehicles", Call.strings(new ArrayList<>(otherIds(c, list, key, number))));
        return data;
    }

    private static JsonObject withOthers(Call c, JsonObject s) {
        JsonObject out = s.deepCopy();
        JsonArray others = new JsonArray();
        for (String id : otherIds(c, "maintainSchemes", "number", Json.str(s, "number"))) {
            others.add(vn(c, id));
        }
        out.add("otherSchemeVehicles", others);
        return out;
    }

    private static JsonObject vn(Call c, String id) {
        JsonObject v = new JsonObject();
        v.addProperty("vn", id);
        v.addProperty("na", VehicleOps.name(c.store, id));
        return v;
    }

    private static JsonObject addNewScheme(Call c) {
        JsonObject s = c.has("schemeNumber") ? c.store.find("maintainSchemes", "number", c.s("schemeNumber")) : null;
        if (s == null) {
            s = new JsonObject();
            s.addProperty("number", c.store.nextId("MS"));
            s.addProperty("createTime", System.currentTimeMillis());
            s.addProperty("_state", "1");
            c.store.list("maintainSchemes").add(s);
        }
        List<String> ids = VehicleOps.ids(c.s("vehicles"));
        JsonArray vehicles = new JsonArray();
        for (String id : ids) {
            vehicles.add(vn(c, id));
        }
        s.addProperty("name", c.s("schemeName"));
        s.add("selfSchemeVehicles", vehicles);
        s.add("_vehicleIds", Call.strings(ids));
        s.addProperty("vehicleName", ids.isEmpty() ? "" : VehicleOps.name(c.store, ids.get(0)) + (ids.size() > 1 ? " 等" + ids.size() + "款" : ""));
        // items: the whole scheme (MaintainSchemeBean: mileage, intervals, items) or its items alone
        JsonElement items = c.json("items");
        if (items != null && items.isJsonObject()) {
            JsonObject scheme = items.getAsJsonObject();
            for (String f : new String[]{"mileage", "intervals"}) {
                if (scheme.has(f)) {
                    s.add(f, scheme.get(f));
                }
            }
            items = scheme.get("items");
        }
        s.add("items", items != null && items.isJsonArray() ? items : new JsonArray());
        return c.ok("data", new com.google.gson.JsonPrimitive(Json.str(s, "number")));
    }

    private static JsonArray vehicleRows(Call c, List<String> ids) {
        JsonArray rows = new JsonArray();
        for (String id : ids) {
            JsonObject v = new JsonObject();
            v.addProperty("id", c.store.nextId("SV"));
            v.addProperty("vn", id);
            v.addProperty("state", 1);
            rows.add(v);
        }
        return rows;
    }

    private static void syncIds(JsonObject s) {
        List<String> ids = new ArrayList<>();
        for (JsonElement v : Json.arr(s, "_vehicles")) {
            ids.add(Json.str(v.getAsJsonObject(), "vn"));
        }
        s.add("_vehicleIds", Call.strings(ids));
    }

    private static JsonObject addOldScheme(Call c) {
        JsonObject s = c.has("schemeNumber") ? c.store.find("oldSchemes", "schemeNumber", c.s("schemeNumber")) : null;
        if (s == null) {
            s = new JsonObject();
            s.addProperty("schemeNumber", c.store.nextId("SC"));
            s.addProperty("state", 0);
            s.addProperty("createTime", System.currentTimeMillis());
            c.store.list("oldSchemes").add(s);
        }
        s.addProperty("schemeType", c.s("schemeType"));
        s.add("_vehicles", vehicleRows(c, VehicleOps.ids(c.s("vehicleNum"))));
        syncIds(s);
        JsonElement cats = c.json("maintainCategory");
        s.add("_categories", cats != null && cats.isJsonArray() ? cats : new JsonArray());
        return c.ok("data", Json.pub(s));
    }

    private interface Edit {
        void apply(JsonObject scheme);
    }

    private interface Read {
        JsonObject answer(JsonObject scheme);
    }

    private static JsonObject withOld(Call c, Edit edit) {
        JsonObject s = c.store.find("oldSchemes", "schemeNumber", c.s("schemeNumber"));
        if (s == null) {
            return c.fail("方案不存在");
        }
        edit.apply(s);
        syncIds(s);
        return c.ok();
    }

    private static JsonObject withOldRead(Call c, Read read) {
        JsonObject s = c.store.find("oldSchemes", "schemeNumber", c.s("schemeNumber"));
        return s == null ? c.fail("方案不存在") : read.answer(s);
    }

    private static JsonObject putItems(Call c, boolean replace) {
        JsonObject s = c.store.find("oldSchemes", "schemeNumber", c.s("schemeNumber"));
        if (s == null) {
            return c.fail("方案不存在");
        }
        JsonElement items = c.json("items");
        JsonArray list = replace ? new JsonArray() : Json.arr(s, "_items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                it.addProperty("schemeNumber", c.s("schemeNumber"));
                if (!it.has("createTime")) {
                    it.addProperty("createTime", System.currentTimeMillis());
                }
                list.add(it);
            }
        }
        s.add("_items", list);
        return c.all("data", objects(list));
    }

    private static JsonObject editItem(Call c) {
        JsonObject s = c.store.find("oldSchemes", "schemeNumber", c.s("schemeNumber"));
        JsonElement detail = c.json("itemDetails");
        if (s == null || detail == null || !detail.isJsonObject()) {
            return c.fail("方案不存在");
        }
        JsonObject item = detail.getAsJsonObject();
        JsonArray items = Json.arr(s, "_items");
        for (int i = 0; i < items.size(); i++) {
            if (Json.str(item, "id") != null && Json.str(item, "id").equals(Json.str(items.get(i).getAsJsonObject(), "id"))) {
                items.set(i, item);
                return c.ok();
            }
        }
        items.add(item);
        return c.ok();
    }

    private static JsonObject setVehicleState(Call c) {
        for (JsonObject s : c.store.rows("oldSchemes", x -> true)) {
            for (JsonElement v : Json.arr(s, "_vehicles")) {
                if (c.s("schemeVehicleId").equals(Json.str(v.getAsJsonObject(), "id"))) {
                    v.getAsJsonObject().addProperty("state", c.i("state", 0));
                    return c.ok();
                }
            }
        }
        return c.fail("车型不存在");
    }

    /** The legacy scheme list, one row per vehicle: brand / series / model with the scheme number. */
    private static JsonObject schemeVehicleList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : c.store.rows("oldSchemes", x -> true)) {
            for (JsonElement v : Json.arr(s, "_vehicles")) {
                JsonObject vo = v.getAsJsonObject();
                JsonObject model = new JsonObject();
                model.addProperty("id", Json.str(vo, "id"));
                model.addProperty("vn", Json.str(vo, "vn"));
                model.addProperty("sn", Json.str(s, "schemeNumber"));
                model.addProperty("e", VehicleOps.name(c.store, Json.str(vo, "vn")));
                model.add("state", vo.get("state"));
                model.addProperty("is", Json.str(s, "state"));
                JsonObject series = model.deepCopy();
                series.add("svm", Json.of(java.util.Collections.singletonList(model)));
                JsonObject brand = model.deepCopy();
                brand.add("svs", Json.of(java.util.Collections.singletonList(series)));
                rows.add(brand);
            }
        }
        return c.all("data", rows);
    }

    /** Vehicles and per-category item totals of a legacy scheme (details and overview screens). */
    private static JsonObject overview(Call c, JsonObject s, String vehiclesKey, String listKey, String itemsKey) {
        JsonArray vehicles = new JsonArray();
        for (JsonElement v : Json.arr(s, "_vehicles")) {
            String id = Json.str(v.getAsJsonObject(), "vn");
            JsonObject sv = new JsonObject();
            sv.addProperty("schemeNumber", Json.str(s, "schemeNumber"));
            sv.addProperty("vehicleNum", id);
            sv.addProperty("name", VehicleOps.name(c.store, id));
            sv.addProperty("logo", VehicleOps.logo(c.store, id));
            vehicles.add(sv);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement catEl : Json.arr(s, "_categories")) {
            JsonObject cat = catEl.getAsJsonObject();
            int type = cat.has("type") ? cat.get("type").getAsInt() : 0;
            double material = 0;
            double hour = 0;
            JsonArray items = new JsonArray();
            for (JsonElement itEl : Json.arr(s, "_items")) {
                JsonObject it = itEl.getAsJsonObject();
                if (inCategory(it, type)) {
                    items.add(it);
                    material += num(it, "materialPrice");
                    hour += num(it, "hourPrice");
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("maintainCategoryType", type);
            g.add("categoryData", cat);
            g.addProperty("itemCount", items.size());
            g.add("material", price(material));
            g.add("hour", price(hour));
            g.add("total", price(material + hour));
            g.add(itemsKey, items);
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.add(vehiclesKey, vehicles);
        data.add(listKey, groups);
        return data;
    }

    /** Category type 1 first service, 2 small, 3 big; an item marks the services it belongs to. */
    private static boolean inCategory(JsonObject item, int type) {
        String field = type == 1 ? "maintainFirst" : type == 2 ? "maintainSmall" : "maintainBig";
        return "1".equals(Json.str(item, field));
    }

    private static double num(JsonObject o, String f) {
        try {
            return Double.parseDouble(Json.str(o, f));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject price(double v) {
        JsonObject p = new JsonObject();
        String s = String.format(java.util.Locale.ROOT, "%.2f", v);
        p.addProperty("originalPrice", s);
        p.addProperty("price", s);
        p.addProperty("discounts", "0.00");
        return p;
    }

    private static JsonObject unfinished(Call c) {
        JsonObject data = new JsonObject();
        for (JsonObject s : c.store.rows("oldSchemes", x -> "0".equals(Json.str(x, "state")))) {
            data.addProperty("unfinishedMaintainScheme", true);
            data.addProperty("schemeNumber", Json.str(s, "schemeNumber"));
            data.addProperty("schemeType", s.has("schemeType") ? s.get("schemeType").getAsInt() : 0);
            JsonObject un = new JsonObject();
            un.add("jmaintainItemList", Json.arr(s, "_items"));
            un.add("jmaintainCategoryList", Json.arr(s, "_categories"));
            data.add("unfinishedMaintainSchemeData", un);
            return c.ok("data", data);
        }
        data.addProperty("unfinishedMaintainScheme", false);
        return c.ok("data", data);
    }

    private static JsonObject orderList(Call c) {
        String state = c.i("state", 0) == 0 ? "" : c.s("state");
        List<JsonObject> rows = c.store.rows("maintainOrders", o -> Json.matches(o, "state", state));
        int pageSize = 10;
        JsonObject page = c.page("list", rows, pageSize);
        JsonObject data = new JsonObject();
        int index = Math.max(1, c.i("page", 1));
        int pages = (rows.size() + pageSize - 1) / pageSize;
        data.add("list", page.remove("list"));
        data.addProperty("pageIndex", index);
        data.addProperty("pageSize", pageSize);
        data.addProperty("startPos", (index - 1) * pageSize);
        data.addProperty("totalCount", rows.size());
        data.addProperty("totalPageCount", pages);
        data.addProperty("isHasFirst", index > 1);
        data.addProperty("isHasPre", index > 1);
        data.addProperty("isHasNext", index < pages);
        data.addProperty("isHasLast", index < pages);
        page.add("data", data);
        return page;
    }

    private static JsonObject orderState(Call c, String from, String to, String reason) {
        JsonObject o = c.store.find("maintainOrders", "id", c.s("oid"));
        if (o == null) {
            return c.fail("订单不存在");
        }
        if (!from.equals(Json.str(o, "state"))) {
            return c.fail("订单状态已变化");
        }
        o.addProperty("state", Integer.parseInt(to));
        if (reason != null) {
            o.addProperty("reason", reason);
        }
        return c.ok();
    }
}
