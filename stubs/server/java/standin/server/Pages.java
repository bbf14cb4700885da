/*
 * Part of the stand-in backend (test class path only): the web pages the app's WebViews open, as
 * plain HTML built from the stored data — the wallet (https://personal.shop.example/account), the
 * mall's index and cart pages (http://mall.example/emall-portal/), the user agreement
 * (http://agreements.example/download/static/grab/<app>.html) and the diagnosis report
 * (http://share.example/report/h5?sn=...). Their links call the JS bridges the screens register:
 * AppClient (WebViewFragment), Order1 and Order2 (the shop tab). Other paths are no page (null).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class Pages {
    private static final String MALL = "http://mall.example/emall-portal/";

    private Pages() {
    }

    static byte[] render(String path, Map<String, String> p, Store store) {
        String html;
        synchronized (store) {
            if ("/account".equals(path)) {
                html = wallet(store, store.userOf(p.get("guid")));
            } else if ("/emall-portal/index.html".equals(path)) {
                html = mall(store);
            } else if ("/emall-portal/cart.html".equals(path)) {
                html = cart(store, store.userOf(p.get("guid")), p.get("add"));
            } else if (path.startsWith("/download/static/grab/") && path.endsWith(".html")) {
                html = agreement(store.obj("agreement"));
            } else if ("/report/h5".equals(path)) {
                html = report(store, store.find("reports", "sn", p.get("sn")));
            } else {
                return null;
            }
        }
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** The shop's income: its settled orders, each opening its details in the app. */
    private static String wallet(Store store, String user) {
        if (user == null) {
            return page("资金账户", "<p>登录已失效，请重新登录</p>");
        }
        JsonObject u = store.find("users", "username", user);
        JsonObject shop = store.find("businesses", "businessId", Json.str(u, "businessId"));
        StringBuilder rows = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : store.rows("orders", o -> "0".equals(Json.str(o, "cancelState"))
                && ("30".equals(Json.str(o, "orderState")) || "40".equals(Json.str(o, "orderState"))))) {
            total = total.add(new BigDecimal(Json.str(o, "price")));
            rows.append("<li><a href=\"javascript:AppClient.cashOutOrderInfo('").append(esc(Json.str(o, "orderNum")))
                    .append("','").append(esc(Json.str(o, "serviceModule"))).append("')\">").append(esc(Json.str(o, "title")))
                    .append(" ").append(esc(Json.str(o, "orderNum"))).append(" ¥").append(esc(Json.str(o, "price"))).append("</a></li>");
        }
        return page("资金账户", "<p>" + esc(shop == null ? user : Json.str(shop, "abbreviation")) + "</p>"
                + "<p>收入合计 ¥" + total.setScale(2) + "</p><ul>" + rows + "</ul>"
                + "<p><a href=\"javascript:AppClient.backToGrabPersonal()\">返回</a></p>");
    }

    /** The platform's products, each put in the cart (opened through the app, which signs in first). */
    private static String mall(Store store) {
        StringBuilder rows = new StringBuilder();
        for (JsonObject product : store.rows("platformProducts", x -> true)) {
            rows.append("<li>").append(esc(Json.str(product, "name"))).append(" ¥").append(esc(Json.str(product, "price")))
                    .append(" <a href=\"javascript:Order2.FunctionView('").append(MALL).append("cart.html?add=")
                    .append(esc(Json.str(product, "barCode"))).append("')\">加入购物车</a></li>");
        }
        return page("商城", "<ul>" + rows + "</ul><p><a href=\"javascript:Order2.FunctionView('" + MALL
                + "cart.html?')\">购物车</a></p>");
    }

    /** The signed-in user's cart ("_cart" of barCode and count), paid through the app's WeChat pay. */
    private static String cart(Store store, String user, String add) {
        if (user == null) {
            return page("购物车", "<p>请先登录</p>");
        }
        JsonArray cart = Json.arr(store.find("users", "username", user), "_cart");
        if (add != null && store.find("platformProducts", "barCode", add) != null) {
            JsonObject line = null;
            for (JsonElement e : cart) {
                line = add.equals(Json.str(e.getAsJsonObject(), "barCode")) ? e.getAsJsonObject() : line;
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("barCode", add);
                line.addProperty("count", 0);
                cart.add(line);
            }
            line.addProperty("count", line.get("count").getAsInt() + 1);
        }
        StringBuilder rows = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = store.find("platformProducts", "barCode", Json.str(line, "barCode"));
            total = total.add(new BigDecimal(Json.str(product, "price")).multiply(new BigDecimal(Json.str(line, "count"))));
            rows.append("<li>").append(esc(Json.str(product, "name"))).append(" x").append(Json.str(line, "count")).append("</li>");
        }
        if (cart.size() == 0) {
            return page("购物车", "<p>购物车是空的</p><p><a href=\"" + MALL + "index.html?\">去逛逛</a></p>");
        }
        return page("购物车", "<ul>" + rows + "</ul><p>合计 ¥" + total.setScale(2) + "</p><p><a href=\"javascript:Order1.wxPay('"
                + esc(payRequest(store).toString()) + "')\">微信支付</a></p>");
    }

    /** A WeChat pay request of the order the cart makes (the fields Order1.wxPay reads), signed over its fields. */
    private static JsonObject payRequest(Store store) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", "YOUR_WECHAT_APP_ID");
        fields.put("partnerid", "standin");
        fields.put("prepayid", store.nextId("wx"));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        JsonObject req = new JsonObject();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            signed.append(signed.length() > 0 ? "&" : "").append(f.getKey()).append('=').append(f.getValue());
            req.addProperty(f.getKey(), f.getValue());
        }
        // WeChat Pay's MD5 sign appends "&key=" and the merchant key to the sorted fields before
        // hashing. This stub signs the sorted fields alone.
        req.addProperty("sign", StandInServer.md5Hex(signed.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
        return req;
    }

    /** The stored agreement: a title and sections of heading and text. */
    private static String agreement(JsonObject agreement) {
        StringBuilder body = new StringBuilder();
        for (JsonElement e : Json.arr(agreement, "sections")) {
            JsonObject section = e.getAsJsonObject();
            body.append("<h3>").append(esc(Json.str(section, "heading"))).append("</h3><p>")
                    .append(esc(Json.str(section, "text"))).append("</p>");
        }
        return page(Json.str(agreement, "title"), body.toString());
    }

    /** A stored diagnosis report: the car, the counts and each system's fault codes. */
    private static String report(Store store, JsonObject report) {
        if (report == null) {
            return page("检测报告", "<p>报告不存在</p>");
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(esc(VehicleOps.name(store, Json.str(report, "vehicleNum")))).append("</p><p>VIN ")
                .append(esc(Json.str(report, "vin"))).append("</p><p>检测时间 ").append(esc(Json.str(report, "createTimeStr")))
                .append("</p><p>检测系统 ").append(Json.str(report, "systemCount")).append("，故障 ").append(Json.str(report, "faultCount"))
                .append("，正常 ").append(Json.str(report, "normalCount")).append("</p>");
        for (JsonElement s : Json.arr(report, "systems")) {
            JsonObject system = s.getAsJsonObject();
            body.append("<h3>").append(esc(Json.str(system, "systemName"))).append("</h3><ul>");
            for (JsonElement group : Json.arr(system, "faultcodes")) {
                for (JsonElement code : Json.arr(group.getAsJsonObject(), "faultcodes")) {
                    body.append("<li>").append(esc(Json.str(code.getAsJsonObject(), "displayCode"))).append(" ")
                            .append(esc(Json.str(code.getAsJsonObject(), "explainCn"))).append("</li>");
                }
            }
            body.append(Json.arr(system, "faultcodes").size() == 0 ? "<li>正常</li></ul>" : "</ul>");
        }
        return page("检测报告", body.toString());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
