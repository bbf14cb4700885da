/*
 * Part of the stand-in backend (test class path only): car-wash services (WashServiceAddBean
 * records keyed by washType), the shop's wash settings and the legacy wash orders (orderState as
 * the app's OrderState codes: 2 paid, 3 accepted, 8 refused, 9 cancelled by the shop, 10 done),
 * which the legacy order screens read as WashOrderBean in their own codes (see bean).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;

final class WashOps {
    private WashOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.carwash.carwashList", GUID, c -> c.all("washCards", cards(c.store)));
        r.v1("ims.bid.carwash.echoWash", GUID, c -> {
            String types = c.has("washTypes") ? c.s("washTypes") : "1,2,3";
            return c.all("washCards", c.store.rows("washServices", w -> Json.matches(w, "washType", types)));
        });
        r.v1("ims.bid.carwash.updateCarWash", GUID, WashOps::save);
        r.v1("ims.bid.carwash.addCarwashInfo", GUID, WashOps::save);
        r.v1("ims.bid.carwash.settings", GUID, c -> c.ok("setting", c.store.obj("washSetting")));
        r.v1("ims.bid.carwash.updateSetting", GUID, c -> {
            JsonObject s = c.store.obj("washSetting");
            for (String f : new String[]{"supportAppointment", "supportJbtcard", "queuedState", "queued"}) {
                if (c.has(f)) {
                    s.addProperty(f, c.i(f, 0));
                }
            }
            return c.ok();
        });
        r.v1("ims.bid.carwash.businessOrder", GUID, c -> {
            // the list's tabs: 0 all, 1 waiting to be accepted, 2 accepted, 3 cancelled or refused
            String stored = "1".equals(c.s("state")) ? "2" : "2".equals(c.s("state")) ? "3" : "3".equals(c.s("state")) ? "8,9" : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : c.store.rows("washOrders", o -> Json.matches(o, "orderState", stored))) {
                rows.add(bean(o));
            }
            return c.page("orderList", rows);
        });
        r.v1("ims.bid.carwash.getOrder", GUID, c -> {
            JsonObject o = order(c);
            return o == null ? c.fail("订单不存在") : c.ok("order", bean(o));
        });
        r.v1("ims.bid.carwash.acceptOrder", GUID, c -> state(c, "2", 3));
        r.v1("ims.bid.carwash.finishOrder", GUID, c -> {
            JsonObject o = order(c);
            if (o != null && !c.s("checkCode").equals(Json.str(o, "checkCode"))) {
                return c.fail("核销码错误");
            }
            return state(c, "3", 10);
        });
        r.v1("ims.bid.carwash.delOrderBusiness", GUID, c -> c.store.remove("washOrders", "ordernum", c.s("orderNum")) ? c.ok() : c.fail("订单不存在"));
    }

    /** carWashJson: one WashServiceAddBean or a list of them; each replaces the service of its washType. */
    private static JsonObject save(Call c) {
        JsonElement json = c.json("carWashJson");
        if (json == null || !(json.isJsonObject() || json.isJsonArray())) {
            return c.fail("数据格式错误");
        }
        JsonArray beans = new JsonArray();
        if (json.isJsonObject()) {
            beans.add(json);
        } else {
            beans = json.getAsJsonArray();
        }
        for (JsonElement e : beans) {
            JsonObject bean = e.getAsJsonObject();
            JsonObject old = c.store.find("washServices", "washType", Json.str(bean, "washType"));
            if (old == null) {
                bean.addProperty("createTime", System.currentTimeMillis());
                c.store.list("washServices").add(bean);
            } else {
                for (String f : bean.keySet()) {
                    old.add(f, bean.get(f));
                }
                if (!old.has("createTime") && Json.arr(old, "carWashInfo").size() > 0) {
                    // a service offered without prices is created when it gets its first ones
                    old.addProperty("createTime", System.currentTimeMillis());
                }
            }
        }
        return c.ok();
    }

    /**
     * The wash home's cards (WashCardsBean): one single wash per priced service, its car types as
     * "1,2,3" and the prices of its first car type.
     */
    private static List<JsonObject> cards(Store store) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject service : store.rows("washServices", x -> true)) {
            JsonArray infos = Json.arr(service, "carWashInfo");
            if (infos.size() == 0) {
                continue;
            }
            StringBuilder types = new StringBuilder();
            for (JsonElement i : infos) {
                types.append(types.length() > 0 ? "," : "").append(Json.str(i.getAsJsonObject(), "carType"));
            }
            JsonObject first = infos.get(0).getAsJsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("id", Json.str(service, "washType"));
            card.add("washType", service.get("washType"));
            card.addProperty("vehicleType", types.toString());
            card.addProperty("count", 1);
            card.add("price", first.get("price"));
            card.add("originalPrice", first.get("originalPrice"));
            card.addProperty("createTime", service.has("createTime") ? service.get("createTime").getAsLong() : 0L);
            cards.add(card);
        }
        return cards;
    }

    /**
     * A wash order as the legacy order screens read it (WashOrderBean): the car as vehicleNum (plate)
     * and vehicleType (model), the state in their codes: 20 to accept, 30 accepted, 40 done,
     * -12 cancelled, -14 refused.
     */
    private static JsonObject bean(JsonObject o) {
        JsonObject b = Json.pub(o).getAsJsonObject();
        JsonObject car = b.has("vehicleInfo") && b.get("vehicleInfo").isJsonObject() ? b.getAsJsonObject("vehicleInfo") : new JsonObject();
        car.addProperty("vehicleNum", Json.str(car, "plateNum"));
        car.addProperty("vehicleType", Json.str(car, "vehicleName"));
        b.add("vehicleInfo", car);
        String state = Json.str(o, "orderState");
        int[][] codes = {{2, 20}, {3, 30}, {10, 40}, {9, -12}, {8, -14}};
        b.add("orderState", null);
        for (int[] code : codes) {
            if (String.valueOf(code[0]).equals(state)) {
                b.addProperty("orderState", code[1]);
            }
        }
        return b;
    }

    private static JsonObject order(Call c) {
        return c.store.find("washOrders", "ordernum", c.s("orderNum"));
    }

    private static JsonObject state(Call c, String from, int to) {
        JsonObject o = order(c);
        if (o == null) {
            return c.fail("订单不存在");
        }
        if (!from.equals(Json.str(o, "orderState"))) {
            return c.fail("订单状态已变化");
        }
        o.addProperty("orderState", to);
        return c.ok();
    }
}
