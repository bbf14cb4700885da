/*
 * Part of the stand-in backend (test class path only): the diagnostics-SDK calls its jobs make
 * beyond SdkOps — the SDK servlet's vehicle list (serviceno MDS_SM_VEHICLE_LIST_NOLOGIN), a
 * vehicle's program (MDS_SM_VEHICLE_NEW_PROGRAM_NOLOGIN, a small zip served here) and the menu
 * entries newer than the client's menu version (MDS_SM_MENU, seed.json's sdkMenuUpdates); the
 * feedback servlet's FTP account (serviceno 501, for a user whose name and password match;
 * seed.json's sdkFtp); the platform token and the platform's ds.* calls (a diagnosis report kept
 * as sent — its info is encrypted by the SDK and not read here —, series by brand, pay-per-use
 * orders, which stay unpaid, the route databases on offer, seed.json's sdkRoutes, each built here
 * as a zip of SQLite files — Android's SQLite, so these run under Robolectric); diagnosis logs and
 * problem reports (ims.diagnostic.*, their files already on OSS); and the case
 * library's collection: its list, and a case added to it or taken out.
 */
package standin.server;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;
import static standin.server.Router.Auth.USER;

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
        r.servlet("cs:", "301", NONE, c -> {
            int master = c.i("masterversion", 0);
            int second = c.i("secondversion", 0);
            JsonArray newer = new JsonArray();
            int topMaster = master;
            int topSecond = second;
            for (JsonElement e : c.store.list("sdkMenuUpdates")) {
                JsonObject u = e.getAsJsonObject();
                int m = u.get("masterversion").getAsInt();
                int s = u.get("secondversion").getAsInt();
                if (m > master || (m == master && s > second)) {
                    newer.add(u);
                    if (m > topMaster || (m == topMaster && s > topSecond)) {
                        topMaster = m;
                        topSecond = s;
                    }
                }
            }
            JsonObject o = c.ok();
            // 0 = incremental entries follow, 2 = the client's menu is current
            o.addProperty("updatestate", newer.size() > 0 ? 0 : 2);
            o.add("menu", newer);
            o.addProperty("masterversion", topMaster);
            o.addProperty("secondversion", topSecond);
            return o;
        });
        r.servlet("fb:", "501", NONE, c -> {
            JsonObject user = c.store.find("users", "username", c.s("username"));
            if (user == null || !c.s("password").equals(Json.str(user, "password"))) {
                return Envelope.status("0501", "用户名或密码错误");
            }
            JsonObject ftp = c.store.obj("sdkFtp");
            JsonObject data = new JsonObject();
            data.addProperty("ftp_user", Json.str(ftp, "user"));
            data.addProperty("ftp_pwd", Json.str(ftp, "password"));
            data.addProperty("ftp_url", Json.str(ftp, "url"));
            data.addProperty("ftp_root", Json.str(ftp, "root"));
            return c.ok("data", data);
        });
        r.servlet("token:", "6665001001", NONE, c -> {
            String token = c.store.nextId("token-");
            c.store.list("sdkTokens").add(token);
            JsonObject info = new JsonObject();
            info.addProperty("token", token);
            info.addProperty("tokenDuration", 2);
            // the platform asked for, in "parameter": JSON that the SDK URL-encodes, some calls twice
            java.util.Map<String, String> asked = new java.util.HashMap<>();
            StandInServer.parseForm("p=" + c.s("parameter"), asked);
            info.add("platformCode", Json.parse(asked.get("p")).getAsJsonObject().get("platformCode"));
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
        r.v1("ds.resource.route.query", NONE, c -> {
            if (!tokenKnown(c)) {
                return c.fail("accesstoken无效");
            }
            JsonArray routes = new JsonArray();
            for (JsonElement e : c.store.list("sdkRoutes")) {
                JsonObject route = e.getAsJsonObject().deepCopy();
                if (route.has("_vds")) {
                    route.addProperty("url", c.store.saveFile(routeFiles(route), "application/zip"));
                }
                routes.add(route);
            }
            JsonObject o = c.ok("data", routes);
            o.addProperty("totalCount", routes.size());
            return o;
        });
        r.v1("ds.diagnose.upload", NONE, c -> {
            if (!tokenKnown(c) || !c.has("info")) {
                return c.fail("参数错误");
            }
            String reportSn = c.store.nextId("RPT");
            JsonObject report = new JsonObject();
            report.addProperty("reportSn", reportSn);
            report.addProperty("info", c.s("info"));
            c.store.list("sdkReports").add(report);
            JsonObject o = c.ok();
            o.addProperty("reportSn", reportSn);
            o.addProperty("reportUrl", "http://ds-platform.example/report/" + reportSn);
            o.addProperty("viewPrice", 500);
            return o;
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
        // a diagnosis log or a problem report whose files were put on OSS first (bucket
        // diagnostic-log): kept as sent, with the OSS keys in files
        for (String method : new String[]{"ims.diagnostic.log.upload", "ims.diagnostic.problem.feedback"}) {
            r.v1(method, USER, c -> {
                if (!c.has("files")) {
                    return c.fail("参数错误");
                }
                JsonObject report = new JsonObject();
                for (java.util.Map.Entry<String, String> e : c.p.entrySet()) {
                    report.addProperty(e.getKey(), e.getValue());
                }
                c.store.list("sdkDiagnosticReports").add(report);
                return c.ok();
            });
        }
        r.v1("ims.repair.collection.add", GUID, c -> collect(c, true));
        r.v1("ims.repair.collection.cancel", GUID, c -> collect(c, false));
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

    private static JsonObject collect(Call c, boolean add) {
        JsonObject post = c.store.find("sdkCases", "id", c.s("id"));
        if (post == null) {
            return c.fail("帖子不存在");
        }
        JsonArray by = post.getAsJsonArray("_collectedBy");
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(c.userName());
        by.remove(me);
        if (add) {
            by.add(me);
        }
        return c.ok();
    }

    /**
     * A route download: route.db (the VDS prefixes of the route and its country/brand menu row) and
     * activepath.db (the systems a VDS and production-year scope activate: the route's _paths),
     * zipped.
     */
    private static byte[] routeFiles(JsonObject route) {
        try {
            java.io.File dir = java.nio.file.Files.createTempDirectory("route").toFile();
            java.io.File routeDb = new java.io.File(dir, "route.db");
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(routeDb, null);
            db.execSQL("create table route (vds text, name text)");
            db.execSQL("create table menu (znCountry text, znBrand text)");
            for (JsonElement vds : route.getAsJsonArray("_vds")) {
                db.execSQL("insert into route (vds, name) values (?, ?)", new Object[]{vds.getAsString(), Json.str(route, "name")});
            }
            db.execSQL("insert into menu (znCountry, znBrand) values (?, ?)",
                    new Object[]{Json.str(route, "country"), Json.str(route, "brand")});
            db.close();
            java.io.File activeDb = new java.io.File(dir, "activepath.db");
            SQLiteDatabase active = SQLiteDatabase.openOrCreateDatabase(activeDb, null);
            String[] columns = {"vds", "activate_logo", "scope", "vci_path", "system_name", "activate_path", "digest",
                "attachment", "group_num", "model_num", "mask_code", "secure"};
            active.execSQL("create table activepath (" + String.join(" text, ", columns) + " text)");
            if (route.has("_paths")) {
                for (JsonElement e : route.getAsJsonArray("_paths")) {
                    android.content.ContentValues row = new android.content.ContentValues();
                    for (String column : columns) {
                        row.put(column, Json.str(e.getAsJsonObject(), column));
                    }
                    active.insert("activepath", null, row);
                }
            }
            active.close();
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (java.io.File f : new java.io.File[]{routeDb, activeDb}) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(f.getName()));
                    zip.write(java.nio.file.Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
