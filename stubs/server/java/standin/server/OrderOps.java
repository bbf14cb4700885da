/*
 * Part of the stand-in backend (test class path only): the shop's orders (all businesses) —
 * list with counts by state, details, accept, cancel, delete, settle with the customer's check
 * code, refunds, repair tracking and the customer's comment.
 * An order record holds the OrderListData fields, "_kind" (repair, maintain, insurance, wash,
 * spray), "checkCode", and "_detail" with the detail-only fields of its kind.
 * orderState as v4.base.constant.OrderState: 10 waiting for payment, 20 waiting for service,
 * 40 settled (waiting for the customer's comment), 30 done (commented);
 * cancelState as v4.base.constant.CancelState: 0 not cancelled, 1 by the customer, 2 by the shop
 * (ims.bid.order.grab.cancel); refundState 1 requested, 2 agreed, 3 refused ("0" none);
 * repairTrack true once the arrival time is set (ims.bid.order.track.addFactoryTime).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static standin.server.Router.Auth.GUID;

final class OrderOps {
    private OrderOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.order.grab.list", GUID, OrderOps::list);
        r.v1("ims.bid.order.grab.details", GUID, c -> {
            JsonObject o = order(c);
            return o == null ? c.fail("订单不存在") : c.ok("data", details(o));
        });
        r.v1("ims.bid.order.grab.accept", GUID, c -> change(c, "orderState", "20", "接单成功"));
        r.v1("ims.bid.order.grab.cancel", GUID, c -> {
            JsonObject o = order(c);
            if (o != null) {
                o.addProperty("reason", c.s("reason"));
            }
            return change(c, "cancelState", "2", "取消成功");
        });
        r.v1("ims.bid.order.grab.delete", GUID, c -> c.store.remove("orders", "orderNum", c.s("orderNum"))
                ? c.ok("data", new com.google.gson.JsonPrimitive("删除成功")) : c.fail("订单不存在"));
        r.v1("ims.bid.order.grab.statement", GUID, OrderOps::statement);
        r.v1("ims.bid.order.grab.check", GUID, OrderOps::check);
        r.v1("ims.bid.checkCodeGetOrder", GUID, OrderOps::checkCodeGetOrder);
        r.v1("ims.bid.checkOrder", GUID, c -> {
            JsonObject o = c.store.find("orders", "checkCode", c.s("checkCode"));
            JsonObject a = o == null ? c.fail("核销码无效") : c.ok();
            a.addProperty("orderNum", o == null ? null : Json.str(o, "orderNum"));
            return a;
        });
        r.v1("ims.bid.order.refund.detail", GUID, c -> {
            JsonObject o = order(c);
            return o == null ? c.fail("订单不存在") : c.ok("data", refund(o));
        });
        r.v1("ims.bid.order.refund.record", GUID, c -> {
            JsonObject o = order(c);
            return o == null ? c.fail("订单不存在") : c.all("data", c.store.rows("refundRecords", x -> c.s("orderNum").equals(Json.str(x, "_orderNum"))));
        });
        r.v1("ims.bid.order.refund.agree", GUID, c -> refundAnswer(c, "2", "同意退款"));
        r.v1("ims.bid.order.refund.refuse", GUID, c -> refundAnswer(c, "3", c.s("result")));
        // the change's state is its agree tick: 1 agrees, 0 refuses
        r.v1("ims.bid.order.refund.change", GUID, c -> refundAnswer(c, "1".equals(c.s("state")) ? "2" : "3", c.s("result")));
        r.v1("ims.bid.order.track.addFactoryTime", GUID, OrderOps::track);
        r.v1("ims.bid.comment.detail", GUID, c -> {
            JsonObject o = order(c);
            return o == null || !o.has("_comment") ? c.status24001() : c.ok("data", o.get("_comment"));
        });
    }

    private static boolean cancelled(JsonObject o) {
        String state = Json.str(o, "cancelState");
        return state != null && !"0".equals(state);
    }

    private static JsonObject order(Call c) {
        return c.store.find("orders", "orderNum", c.s("orderNum"));
    }

    /**
     * The state filter (OrderFilterState): 0 or none = all, 1 = waiting for service, 2 and 3 = done;
     * the refund list's (OrderRefundFilterState): 4 = any refund, 5 = requested, 6 = agreed.
     */
    private static boolean inGroup(JsonObject o, String filter) {
        if (filter.isEmpty() || "0".equals(filter)) {
            return true;
        }
        String refund = Json.str(o, "refundState");
        switch (filter) {
            case "4":
                return refund != null && !"0".equals(refund);
            case "5":
                return "1".equals(refund);
            case "6":
                return "2".equals(refund);
            default:
                break;
        }
        String st = Json.str(o, "orderState");
        boolean live = !cancelled(o);
        String group = !live ? "9" : "20".equals(st) ? "1" : "30".equals(st) || "40".equals(st) ? "2" : "0";
        for (String f : filter.split(",")) {
            if (f.trim().equals(group) || ("3".equals(f.trim()) && "2".equals(group))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject list(Call c) {
        List<JsonObject> rows = c.store.rows("orders", o -> Json.matches(o, "serviceModule", c.s("serviceModule")) && inGroup(o, c.s("state")));
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonObject answer = c.page("data", rows);
        int[] n = new int[5];
        int cancelled = 0;
        for (JsonObject o : c.store.rows("orders", o -> Json.matches(o, "serviceModule", c.s("serviceModule")))) {
            if (cancelled(o)) {
                cancelled++;
            } else {
                n[Math.min(4, Math.max(0, Integer.parseInt(Json.str(o, "orderState")) / 10))]++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("waitingPayment", n[1]);
        counts.addProperty("alreadyPay", n[2]);
        counts.addProperty("orderReceived", 0);
        counts.addProperty("completedOrder", n[3] + n[4]);
        counts.addProperty("commentedOrder", n[3]);
        counts.addProperty("cancelled", cancelled);
        answer.add("countByState", counts);
        return answer;
    }

    private static String detailKey(String kind) {
        switch (kind) {
            case "insurance":
                return "insuranceOrder";
            case "maintain":
                return "maintainOrder";
            case "wash":
                return "carWashOrder";
            case "spray":
                return "metalOrder";
            default:
                return "biddingOrder";
        }
    }

    /** The order's detail object of its kind: its list fields plus the detail-only fields. */
    static JsonObject inner(JsonObject o) {
        JsonObject d = Json.pub(o).getAsJsonObject();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : Json.child(o, "_detail").entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        d.addProperty("currentTime", System.currentTimeMillis());
        return d;
    }

    static JsonObject details(JsonObject o) {
        JsonObject data = new JsonObject();
        data.addProperty("serviceModule", Json.str(o, "serviceModule"));
        JsonObject inner = inner(o);
        if ("biddingOrder".equals(detailKey(Json.str(o, "_kind"))) && !inner.has("biddingServiceInfo")) {
            // a repair order's details read the vehicle and service type from its service info
            JsonObject info = new JsonObject();
            info.add("vehicleInfo", inner.get("vehicleInfo"));
            info.addProperty("serviceType", Json.str(o, "serviceType"));
            info.addProperty("arriveTime", Json.str(inner, "arriveTime"));
            inner.add("biddingServiceInfo", info);
        }
        data.add(detailKey(Json.str(o, "_kind")), inner);
        return data;
    }

    private static JsonObject change(Call c, String field, String value, String done) {
        JsonObject o = order(c);
        if (o == null) {
            return c.fail("订单不存在");
        }
        o.addProperty(field, value);
        return c.ok("data", new com.google.gson.JsonPrimitive(done));
    }

    private static JsonObject statement(Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return c.fail("订单不存在");
        }
        if (!c.s("checkCode").equals(Json.str(o, "checkCode"))) {
            return c.fail("核销码错误");
        }
        if (cancelled(o) || !"20".equals(Json.str(o, "orderState"))) {
            return c.fail("订单状态不能结算");
        }
        o.addProperty("orderState", "40");
        return c.ok("data", new com.google.gson.JsonPrimitive("结算成功"));
    }

    private static JsonObject check(Call c) {
        JsonObject o = c.store.find("orders", "checkCode", c.s("checkCode"));
        if (o == null) {
            return c.fail("核销码无效");
        }
        JsonObject data = details(o);
        data.addProperty("checkCode", c.s("checkCode"));
        return c.ok("data", data);
    }

    private static JsonObject checkCodeGetOrder(Call c) {
        JsonObject found = c.store.find("maintainOrders", "knotCode", c.s("checkCode"));
        JsonObject info = new JsonObject();
        if (found != null) {
            info.addProperty("orderType", 2);
            info.add("maintainOrder", found);
        } else if ((found = c.store.find("washOrders", "checkCode", c.s("checkCode"))) != null) {
            info.addProperty("orderType", 3);
            info.add("carWashOrder", found);
        } else if ((found = c.store.find("repairOrders", "checkCode", c.s("checkCode"))) != null) {
            info.addProperty("orderType", 1);
            info.add("faultOrder", found);
        } else {
            return c.fail("核销码无效");
        }
        return c.ok("orderInfo", info);
    }

    private static JsonObject refund(JsonObject o) {
        JsonObject r = Json.child(o, "_refund");
        r.addProperty("orderNum", Json.str(o, "orderNum"));
        r.addProperty("refundState", Json.str(o, "refundState"));
        r.addProperty("currentTime", System.currentTimeMillis());
        return r;
    }

    private static JsonObject refundAnswer(Call c, String state, String text) {
        JsonObject o = order(c);
        if (o == null || !o.has("refundState")) {
            return c.fail("没有退款申请");
        }
        o.addProperty("refundState", state);
        JsonObject r = refund(o);
        r.addProperty("result", text);
        r.addProperty("processTime", System.currentTimeMillis());
        JsonObject record = new JsonObject();
        record.addProperty("_orderNum", c.s("orderNum"));
        record.addProperty("headerImage", Json.str(c.business(), "headerImage"));
        record.addProperty("username", c.userName());
        record.addProperty("createTime", System.currentTimeMillis());
        JsonArray field = new JsonArray();
        field.add(text);
        record.add("field", field);
        record.add("images", new JsonArray());
        c.store.list("refundRecords").add(record);
        return c.ok();
    }

    private static JsonObject track(Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return c.fail("订单不存在");
        }
        JsonObject t = Json.child(o, "_track");
        if (c.has("factoryTime")) {
            t.addProperty("factoryTime", HomeOps.time(c.s("factoryTime"), System.currentTimeMillis()));
            o.addProperty("repairTrack", true);
            return c.ok();
        }
        if (c.has("content") || c.has("images")) {
            JsonObject rec = new JsonObject();
            rec.addProperty("recordId", c.store.nextInt());
            rec.addProperty("content", c.s("content"));
            com.google.gson.JsonElement images = c.json("images");
            rec.add("images", images != null && images.isJsonArray() ? images : Call.strings(java.util.Arrays.asList(c.s("images").split(","))));
            rec.addProperty("type", 1); // a shop's message (2 is the vehicle's arrival)
            rec.addProperty("createTime", System.currentTimeMillis());
            Json.arr(t, "records").add(rec);
            return c.ok();
        }
        JsonObject data = t.deepCopy();
        data.addProperty("orderNum", Json.str(o, "orderNum"));
        data.addProperty("title", Json.str(o, "title"));
        data.addProperty("serviceModule", Json.str(o, "serviceModule"));
        data.add("orderTime", o.get("createTime"));
        data.addProperty("currentTime", System.currentTimeMillis());
        data.add("vehicleInfo", o.get("vehicleInfo"));
        if (!data.has("factoryTime")) {
            data.addProperty("factoryTime", 0);
        }
        Json.arr(data, "records");
        return c.ok("data", data);
    }
}
