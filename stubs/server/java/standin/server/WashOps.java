/*
 * Part of the stand-in backend (test class path only): car-wash services (WashServiceAddBean
 * records keyed by washType), the shop's wash settings and the legacy wash orders (orderState as
 * the app's OrderState codes: 2 paid, 3 accepted, 9 cancelled by the shop, 10 done).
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
            List<JsonObject> rows = c.store.rows("washOrders", o -> "0".equals(c.s("state")) || Json.matches(o, "orderState", c.s("state")));
            return c.page("orderList", rows);
        });
        r.v1("ims.bid.carwash.getOrder", GUID, c -> {
            JsonObject o = order(c);
            return o == null ? c.fail("订单不存在") : c.ok("order", o);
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
