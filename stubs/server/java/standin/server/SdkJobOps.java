/*
 * Part of the stand-in backend (test class path only): the diagnostics-SDK calls its jobs make
 * beyond SdkOps — the vehicle list of the SDK's servlet (serviceno MDS_SM_VEHICLE_LIST_NOLOGIN) and a
 * vehicle's program (MDS_SM_VEHICLE_NEW_PROGRAM_NOLOGIN, a small zip served here),
 * the platform token and the platform's ds.* calls (series by brand, pay-per-use orders, which
 * stay unpaid) and the case library's collection list.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class SdkJobOps {
    private SdkJobOps() {
    }

    static void register(Router r) {
        r.servlet("cs:", "303", NONE, c -> {
            JsonObject list = c.store.obj("sdkVehicleList");
            JsonObject o = c.ok("content", list.get("content"));
            o.add("md5", list.get("md5"));
            return o;
        });
        r.servlet("cs:", "305", NONE, c -> {
            for (JsonElement e : c.store.obj("sdkVehicleList").getAsJsonArray("content")) {
                JsonObject v = e.getAsJsonObject();
                if (c.s("vehiclenum").equals(Json.str(v, "vehiclenum"))) {
                    // the vehicle's program: a zip with its menu, served by the stand-in
                    JsonObject o = c.ok();
                    o.addProperty("vehiclenum", Json.str(v, "vehiclenum"));
                    o.addProperty("versionnum", Json.str(v, "maxver"));
                    o.addProperty("clientpath", Json.str(v, "clientpath"));
                    o.addProperty("versionpath", c.store.saveFile(program(Json.str(v, "_mainXml")), "application/zip"));
                    return o;
                }
            }
            return c.fail("无此车型");
        });
        r.servlet("token:", "6665001001", NONE, c -> {
            String token = c.store.nextId("token-");
            c.store.list("sdkTokens").add(token);
            JsonObject info = new JsonObject();
            info.addProperty("token", token);
            info.addProperty("tokenDuration", 2);
            info.addProperty("platformCode", 6665001);
            JsonObject o = c.ok();
            o.addProperty("data", info.toString());
            return o;
        });
        r.v1("ds.vintool.series.list", NONE, c -> {
            if (!tokenKnown(c)) {
                return c.fail("accesstoken无效");
            }
            JsonObject series = c.store.obj("sdkSeries");
            JsonElement rows = series.get(c.s("brandName"));
            return c.ok("data", rows != null ? rows : new JsonArray());
        });
        r.v1("ds.diagnose.pay.create", NONE, c -> {
            if (!tokenKnown(c)) {
                return c.fail("accesstoken无效");
            }
            String orderNo = c.store.nextId("PAY");
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", orderNo);
            order.addProperty("reportSn", c.s("reportSn"));
            order.addProperty("_queries", 0);
            c.store.list("sdkPayOrders").add(order);
            JsonObject o = c.ok();
            o.addProperty("orderNo", orderNo);
            o.addProperty("price", 500);
            o.addProperty("expireTime", 300);
            o.addProperty("qrcodeUrl", "http://ds-platform.example/pay/" + orderNo);
            o.addProperty("wxpay", "weixin://wxpay/" + orderNo);
            return o;
        });
        r.v1("ds.diagnose.pay.query", NONE, c -> {
            JsonObject order = c.store.find("sdkPayOrders", "orderNo", c.s("orderNo"));
            if (!tokenKnown(c) || order == null) {
                return c.fail("订单不存在");
            }
            order.addProperty("_queries", order.get("_queries").getAsInt() + 1);
            JsonObject o = c.ok();
            // never paid here: 0 = waiting for payment
            o.addProperty("state", 0);
            return o;
        });
        r.v1("ims.repair.collection.list", GUID, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : c.store.rows("sdkCases", p -> true)) {
                if (post.getAsJsonArray("_collectedBy").contains(new com.google.gson.JsonPrimitive(c.userName()))) {
                    rows.add(post);
                }
            }
            return c.page("collectionList", rows);
        });
    }

    private static byte[] program(String mainXml) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("Main.xml"));
                zip.write(mainXml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean tokenKnown(Call c) {
        return c.store.list("sdkTokens").contains(new com.google.gson.JsonPrimitive(c.s("accesstoken")));
    }
}
