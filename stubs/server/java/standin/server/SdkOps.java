/*
 * Part of the stand-in backend (test class path only): the few diagnostics-SDK calls that ride on
 * the same backend — VCI devices bound to the user (bind, status, restrictions) and value-added
 * offers and orders, which stay unpaid (no payment is ever confirmed here).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class SdkOps {
    private SdkOps() {
    }

    static void register(Router r) {
        r.v1("ims.vci.bind", GUID, c -> {
            JsonObject d = c.store.find("vciDevices", "vcisn", c.s("vciNum"));
            if (d == null || !c.s("vciCode").equals(Json.str(d, "_code"))) {
                return c.fail("设备序列号或激活码错误");
            }
            if (d.has("_owner") && !c.userName().equals(Json.str(d, "_owner"))) {
                return c.fail("设备已被绑定");
            }
            d.addProperty("_owner", c.userName());
            d.addProperty("isdefault", c.i("isDefault", 0));
            return c.ok();
        });
        r.v1("ims.vci.status.get", NONE, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String sn : VehicleOps.ids(c.s("vciNumList"))) {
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
            for (String sn : VehicleOps.ids(c.s("vciNumList"))) {
                JsonObject d = c.store.find("vciDevices", "vcisn", sn);
                if (d != null && d.has("_impose")) {
                    JsonObject row = d.getAsJsonObject("_impose").deepCopy();
                    row.addProperty("vcisn", sn);
                    rows.add(row);
                }
            }
            return c.all("data", rows);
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
            JsonObject o = c.fail("订单未支付");
            o.add("data", data);
            return o;
        });
        r.v1("ims.vci.power.function.get", GUID, c -> c.ok("data", new JsonArray()));
    }
}
