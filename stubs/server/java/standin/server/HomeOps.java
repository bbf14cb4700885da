/*
 * Part of the stand-in backend (test class path only): what the main screen asks for — unread
 * count, business statistics, current city, business info — and the message centre.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import static standin.server.Router.Auth.GUID;

final class HomeOps {
    /**
     * Message.type -> the MessageTypeCount field it counts in, numbered as the message centre's tabs
     * (1 order, 2 data, 3 user, 4 business, 5 evaluation); 6, a system notice, has no tab.
     */
    private static final String[] TYPE_COUNTS = {null, "orderCount", "dataMsgCount", "userMsgCount", "businessCount", "evaluateCount", "systemCount"};

    private HomeOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.business.unreadCount", GUID, c -> {
            // UnreadCountResp.unreadMessage holds the per-type counts under messageTypeCount
            JsonObject unread = new JsonObject();
            unread.add("messageTypeCount", typeCounts(c, true));
            return c.ok("unreadMessage", unread);
        });
        r.v1("ims.bid.businessStatistical", GUID, HomeOps::statistical);
        r.v1("ims.bid.business.currentCity", GUID, c -> {
            c.user.addProperty("city", c.s("city"));
            return c.ok();
        });
        r.v1("ims.bid.business.getBusinessInfo", GUID, c -> c.ok("businessInfo", businessInfo(c, c.business())));
        r.v1("ims.bid.business.select.business.info", Router.Auth.NONE,
                c -> c.ok("businessInfo", businessInfo(c, c.store.find("businesses", "businessId", c.s("businessId")))));
        r.v1("ims.bid.isCoerceCompleteBusinessInfo", GUID, HomeOps::coerceComplete);
        r.v1("ims.bid.business.messageList", GUID, HomeOps::messageList);
        r.v1("ims.bid.business.readMessage", GUID, c -> {
            JsonObject m = c.store.find("messages", "id", c.s("msgId"));
            if (m == null) {
                return c.fail("消息不存在");
            }
            m.addProperty("readState", 1);
            return c.ok();
        });
        r.v1("ims.bid.business.readAll", GUID, c -> {
            for (JsonObject m : c.store.rows("messages", x -> true)) {
                m.addProperty("readState", 1);
            }
            return c.ok();
        });
        r.v1("ims.bid.business.messageSettings", GUID, c -> c.ok("messageSettings", c.store.obj("messageSettings")));
        r.v1("ims.bid.business.pullMessageSettings", GUID, c -> {
            Json.copy(c.p, c.store.obj("messageSettings"), "receiveState", "disturbMode", "sectionTime", "orderMsg",
                    "dataMsg", "businessMsg", "evaluateMsg", "userMsg", "systemMsg", "audioState");
            return c.ok();
        });
    }

    /** The business record with the signed-in user's role attached. */
    static JsonObject businessInfo(Call c, JsonObject business) {
        if (business == null) {
            return null;
        }
        JsonObject info = business.deepCopy();
        String role = c.user == null ? null : Json.str(c.user, "role");
        JsonObject roleBean = c.store.find("roles", "role", role);
        if (roleBean != null) {
            info.add("role", roleBean);
        }
        return info;
    }

    private static JsonObject typeCounts(Call c, boolean unreadOnly) {
        JsonObject counts = new JsonObject();
        int total = 0;
        for (int t = 1; t < TYPE_COUNTS.length; t++) {
            counts.addProperty(TYPE_COUNTS[t], 0);
        }
        for (JsonObject m : c.store.rows("messages", x -> true)) {
            if (unreadOnly && "1".equals(Json.str(m, "readState"))) {
                continue;
            }
            int type = m.has("type") ? m.get("type").getAsInt() : 0;
            if (type > 0 && type < TYPE_COUNTS.length) {
                counts.addProperty(TYPE_COUNTS[type], counts.get(TYPE_COUNTS[type]).getAsInt() + 1);
            }
            total++;
        }
        counts.addProperty("count", total);
        counts.addProperty("totalCount", total);
        return counts;
    }

    private static JsonObject messageList(Call c) {
        String type = c.s("type");
        List<JsonObject> rows = c.store.rows("messages", m -> Json.matches(m, "type", type));
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonObject o = c.page("messages", rows);
        o.add("messageTypeCount", typeCounts(c, true));
        return o;
    }

    private static JsonObject statistical(Call c) {
        long from = time(c.s("startDate"), Long.MIN_VALUE);
        long to = time(c.s("endDate"), Long.MAX_VALUE);
        if (to != Long.MAX_VALUE && !c.s("endDate").contains(":")) {
            to += 24L * 3600 * 1000 - 1; // a date bound includes the whole end day
        }
        final long lo = from;
        final long hi = to;
        JsonObject data = new JsonObject();
        data.addProperty("orderCount", c.store.rows("orders", o -> within(o, lo, hi)).size());
        data.addProperty("detectCount", c.store.rows("reservations", o -> within(o, lo, hi)).size());
        String browse = Json.str(c.business(), "_browseAmount");
        data.addProperty("browseAmount", browse == null ? 0 : Integer.parseInt(browse));
        return c.ok("statisticalData", data);
    }

    private static boolean within(JsonObject o, long lo, long hi) {
        long t = o.has("createTime") ? o.get("createTime").getAsLong() : 0;
        return t >= lo && t <= hi;
    }

    /** Milliseconds, "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; anything else means no bound. */
    static long time(String s, long def) {
        if (s == null || s.isEmpty()) {
            return def;
        }
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        }
        try {
            return new SimpleDateFormat(s.contains(":") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
        } catch (ParseException e) {
            return def;
        }
    }

    private static JsonObject coerceComplete(Call c) {
        JsonObject b = c.business();
        boolean complete = Json.str(b, "abbreviation") != null && Json.str(b, "address") != null && Json.str(b, "tel") != null;
        JsonObject data = new JsonObject();
        data.addProperty("isCoerceComplete", complete ? 0 : 1);
        data.addProperty("userIsComplete", Json.str(c.user, "nickName") != null ? 1 : 0);
        return c.ok("data", data);
    }
}
