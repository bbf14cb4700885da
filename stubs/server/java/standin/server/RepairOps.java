/*
 * Part of the stand-in backend (test class path only): the old repair-bid servlet (/bid/Service:
 * repair requests in RepairOrder form, the technician's quotes and orders, free detections),
 * detection reservations, diagnosis reports and the diagnostic-report order list.
 * Quote state: 1 waiting for the customer, 2 chosen. Repair order state: 1 in service, 3 done.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class RepairOps {
    private RepairOps() {
    }

    static void register(Router r) {
        r.servlet("bid:", "27", GUID, RepairOps::openRequests);
        r.servlet("bid:", "11", GUID, c -> quote(c, false));
        r.servlet("bid:", "59", GUID, c -> quote(c, true));
        r.servlet("bid:", "28", GUID, RepairOps::myQuotes);
        r.servlet("bid:", "33", GUID, c -> {
            List<JsonObject> rows = c.store.rows("repairOrders", o -> stateFilter(o, c.s("state"))
                    && Json.matches(o, "is_the_price", c.s("is_the_price")));
            JsonObject a = byStatusPage(c, rows);
            a.addProperty("count", rows.size());
            return a;
        });
        r.servlet("bid:", "36", GUID, c -> {
            JsonObject o = c.store.find("repairOrders", "order_num", c.s("order_num"));
            if (o == null || !c.s("checkCode").equals(Json.str(o, "checkCode"))) {
                return c.fail(o == null ? "订单不存在" : "核销码错误");
            }
            o.addProperty("state", 3);
            return c.ok();
        });
        r.servlet("bid:", "41", GUID, c -> {
            JsonObject o = c.store.find("repairOrders", "order_num", c.s("order_num"));
            return o == null ? c.fail("订单不存在") : c.ok("data", o);
        });
        r.servlet("bid:", "51", GUID, c -> {
            List<JsonObject> rows = c.store.rows("freeDetections", x -> true);
            JsonObject a = byStatusPage(c, rows);
            a.addProperty("count", rows.size());
            return a;
        });
        r.servlet("bid:", "52", GUID, c -> {
            JsonObject d = c.store.find("freeDetections", "id", c.s("fault_id"));
            if (d == null || !c.s("reservation_code").equals(Json.str(d, "_code"))) {
                return c.fail(d == null ? "预约不存在" : "检测码错误");
            }
            d.addProperty("state", 2);
            return c.ok();
        });
        r.servlet("bid:", "60", GUID, c -> {
            JsonObject o = c.store.find("repairRequests", "id", c.s("fault_id"));
            if (o == null) {
                o = c.store.find("repairOrders", "id", c.s("fault_id"));
            }
            return o == null ? c.fail("订单不存在") : c.ok("data", o);
        });
        r.v1("ims.bid.detect.businessReservation", GUID, c -> c.page("data", c.store.rows("reservations", x -> true)));
        r.v1("ims.bid.detect.finishDetect", GUID, RepairOps::finishDetect);
        r.v1("ims.document.report.list.getDetail", NONE, c -> {
            JsonObject rep = c.store.find("reports", "sn", c.s("sn"));
            return rep == null ? c.fail("报告不存在") : c.ok("reportDetail", rep);
        });
        r.servlet("rest:", "diagnoseOrder", NONE, c -> {
            List<JsonObject> rows = c.store.rows("diagnoseReports", d -> Json.matches(d, "brand", c.s("brand"))
                    && Json.matches(d, "payment", c.s("payment")));
            JsonObject a = byStatusPage(c, rows);
            a.addProperty("count", rows.size());
            return a;
        });
    }

    /** The old servlet lists page through "status" (1-based), 10 rows a page; empty lists still answer success. */
    private static JsonObject byStatusPage(Call c, List<JsonObject> rows) {
        int page = Math.max(1, c.i("status", 1));
        int size = c.i("pageSize", 10);
        int from = Math.min(rows.size(), (page - 1) * size);
        return c.ok("data", Json.of(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static boolean stateFilter(JsonObject o, String state) {
        return state.isEmpty() || "0".equals(state) || Json.matches(o, "state", state);
    }

    private static JsonObject myQuote(Call c, String rid) {
        for (JsonObject q : c.store.rows("repairQuotes", q -> rid.equals(Json.str(q, "rid")))) {
            if (c.userName().equals(Json.str(q, "username"))) {
                return q;
            }
        }
        return null;
    }

    private static JsonObject openRequests(Call c) {
        List<JsonObject> rows = c.store.rows("repairRequests", q -> myQuote(c, Json.str(q, "id")) == null
                && Json.matches(q, "is_the_price", c.s("is_the_price"))
                && Json.matches(q, "repair_mode", c.s("repair_mode")));
        if (c.s("ordering").startsWith("distance")) {
            rows.sort((a, b) -> Double.compare(Double.parseDouble(Json.str(a, "distance")), Double.parseDouble(Json.str(b, "distance"))));
        } else {
            rows.sort((a, b) -> Json.str(b, "time").compareTo(Json.str(a, "time")));
        }
        JsonObject a = byStatusPage(c, rows);
        a.addProperty("count", rows.size());
        return a;
    }

    private static JsonObject quote(Call c, boolean again) {
        JsonObject req = c.store.find("repairRequests", "id", c.s("rid"));
        if (req == null) {
            return c.fail("维修需求不存在");
        }
        JsonObject q = myQuote(c, c.s("rid"));
        if (again != (q != null)) {
            return c.fail(again ? "尚未报价" : "已报价");
        }
        if (q == null) {
            q = new JsonObject();
            q.addProperty("rid", c.s("rid"));
            q.addProperty("username", c.userName());
            q.addProperty("state", 1);
            c.store.list("repairQuotes").add(q);
        }
        q.addProperty("price", c.s("price"));
        q.addProperty("repairs_item", c.s("repairs_item"));
        q.addProperty("original_price", c.s("original_price"));
        q.addProperty("discount_type", c.s("discount_type"));
        q.addProperty("discount", c.s("discount"));
        JsonElement project = c.json("maintanence_project");
        q.add("maintenance_project", project != null && project.isJsonArray() ? project : null);
        q.addProperty("bid_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return c.ok();
    }

    private static JsonObject myQuotes(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : c.store.rows("repairQuotes", q -> c.userName().equals(Json.str(q, "username")) && stateFilter(q, c.s("state")))) {
            JsonObject req = c.store.find("repairRequests", "id", Json.str(q, "rid"));
            if (req == null) {
                continue;
            }
            JsonObject row = req.deepCopy();
            for (String f : new String[]{"price", "repairs_item", "maintenance_project", "bid_time", "state"}) {
                row.add(f, q.get(f));
            }
            rows.add(row);
        }
        return byStatusPage(c, rows);
    }

    private static JsonObject finishDetect(Call c) {
        JsonObject res = c.store.find("reservations", "id", c.s("reservationId"));
        if (res == null) {
            return c.fail("预约不存在");
        }
        if (!c.s("reservationCode").equals(Json.str(res, "_code"))) {
            return c.fail("检测码错误");
        }
        res.addProperty("state", 2);
        JsonObject bidding = c.store.find("biddings", "orderNumber", Json.str(res, "biddingNumber"));
        return c.ok("data", bidding);
    }
}
