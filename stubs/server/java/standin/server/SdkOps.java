/*
 * Part of the stand-in backend (test class path only): the few diagnostics-SDK calls that ride on
 * the same backend — the SDK's login (with the user's bound VCI devices) and register, VCI devices
 * bound to the user (bind, status, restrictions, vehicle powers) and value-added offers and orders,
 * which stay unpaid (no payment is ever confirmed here). Refusals answer the codes the SDK's
 * presenters read (HttpRespondCode). A device's vehicle powers are its "_powers" in the store: none
 * unless a test or the seed grants them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class SdkOps {
    /** HttpRespondCode: a wrong password, a refused bind, an order in the wrong state, a taken name. */
    private static final String PASSWORD_WRONG = "24018";
    private static final String BIND_REFUSED = "24005";
    private static final String ORDER_STATE = "24008";
    private static final String USER_EXISTS = "0006";

    private SdkOps() {
    }

    static void register(Router r) {
        r.v1("ims.user.login", NONE, c -> {
            JsonObject o = AccountOps.login(c);
            if (!Envelope.OK.equals(Json.str(o, "result"))) {
                return Envelope.status(PASSWORD_WRONG, Json.str(o, "message"));
            }
            JsonArray devices = new JsonArray();
            for (JsonObject d : c.store.rows("vciDevices", d -> c.s("username").equals(Json.str(d, "_owner")))) {
                JsonObject v = d.has("_impose") ? d.getAsJsonObject("_impose").deepCopy() : new JsonObject();
                v.addProperty("vcisn", Json.str(d, "vcisn"));
                v.addProperty("bluetoothAdd", Json.str(d, "bluetoothadd"));
                v.addProperty("pairingPwd", Json.str(d, "pairingpwd"));
                v.add("isDefault", d.get("isdefault"));
                v.add("isAuto", d.get("isauto"));
                v.add("powers", powers(d));
                devices.add(v);
            }
            o.getAsJsonObject("data").add("vciList", devices);
            return o;
        });
        // the SDK's register (ClientServlet serviceno 3); the host checks the SMS code before
        r.servlet("cs:", "3", NONE, c -> {
            if (!c.has("username") || !c.has("password")) {
                return c.fail("请输入用户名和密码");
            }
            if (c.store.find("users", "username", c.s("username")) != null) {
                return Envelope.status(USER_EXISTS, "用户名已存在");
            }
            JsonObject u = new JsonObject();
            Json.copy(c.p, u, "username", "password");
            u.addProperty("tel", c.s("telno"));
            u.addProperty("nickName", c.s("username"));
            u.addProperty("staffId", c.store.nextInt());
            u.addProperty("role", "1");
            u.addProperty("state", 1);
            c.store.list("users").add(u);
            return c.ok();
        });
        r.v1("ims.vci.bind", GUID, c -> {
            JsonObject d = c.store.find("vciDevices", "vcisn", c.s("vciNum"));
            if (d == null || !c.s("vciCode").equals(Json.str(d, "_code"))) {
                return Envelope.status(BIND_REFUSED, "设备序列号或激活码错误");
            }
            if (d.has("_owner") && !c.userName().equals(Json.str(d, "_owner"))) {
                return Envelope.status(BIND_REFUSED, "设备已被绑定");
            }
            d.addProperty("_owner", c.userName());
            d.addProperty("isdefault", c.i("isDefault", 0));
            return c.ok();
        });
        r.v1("ims.vci.status.get", NONE, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String sn : serials(c)) {
                JsonObject d = c.store.find("vciDevices", "vcisn", sn);
                JsonObject row = new JsonObject();
                row.addProperty("vciNum", sn);
                row.addProperty("status", d != null && "1".equals(Json.str(d, "masterstatus")));
                rows.add(row);
            }
            return c.all("list", rows);
        });
        r.v1("ims.vci.impose.get", GUID, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String sn : serials(c)) {
                JsonObject d = c.store.find("vciDevices", "vcisn", sn);
                if (d != null && d.has("_impose")) {
                    JsonObject row = d.getAsJsonObject("_impose").deepCopy();
                    row.addProperty("vcisn", sn);
                    rows.add(row);
                }
            }
            return c.all("data", rows);
        });
        // the vehicle powers of bound devices; an unbound device has none
        r.v1("ims.vci.power.get", NONE, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String sn : serials(c)) {
                JsonObject d = c.store.find("vciDevices", "vcisn", sn);
                if (d != null && d.has("_owner")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("vcisn", sn);
                    row.add("content", powers(d));
                    row.addProperty("count", powers(d).size());
                    rows.add(row);
                }
            }
            return c.all("list", rows);
        });
        r.v1("ims.valueAdded.getInfo", GUID, c -> {
            if (!c.has("brandCode") || !c.has("functionName")) {
                return c.fail("参数错误");
            }
            // an offer for the brand's function: a new order number the client then places
            JsonObject offer = new JsonObject();
            offer.addProperty("orderNumber", c.store.nextId("VA"));
            for (String field : new String[]{"addedType", "countryCode", "brandCode", "functionName", "activityId"}) {
                offer.addProperty(field, c.s(field));
            }
            c.store.list("valueAddedOffers").add(offer);
            return c.ok("data", offer);
        });
        r.v1("ims.valueAdded.placeOrder", GUID, c -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderNumber", c.s("orderNumber"));
            order.addProperty("payType", c.i("payType", 0));
            order.addProperty("_paid", false);
            c.store.list("valueAddedOrders").add(order);
            JsonObject data = new JsonObject();
            data.addProperty("payType", c.i("payType", 0));
            data.addProperty("aliAppPayRequest", "");
            return c.ok("data", data);
        });
        r.v1("ims.valueAdded.verifyPayResult", GUID, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("orderNumber", c.s("orderNumber"));
            data.addProperty("payState", 0);
            data.addProperty("paid", false);
            // not verified: a verified order would hand the device new vehicle powers
            JsonObject o = Envelope.status(ORDER_STATE, "订单未支付");
            o.add("data", data);
            return o;
        });
        r.v1("ims.vci.power.function.get", GUID, c -> c.ok("data", new JsonArray()));
    }

    /** The serial numbers the SDK sends, joined with "_". */
    private static List<String> serials(Call c) {
        List<String> out = new ArrayList<>();
        for (String sn : c.s("vciNumList").split("_")) {
            if (!sn.isEmpty()) {
                out.add(sn);
            }
        }
        return out;
    }

    private static JsonArray powers(JsonObject device) {
        return device.has("_powers") ? device.getAsJsonArray("_powers").deepCopy() : new JsonArray();
    }
}
