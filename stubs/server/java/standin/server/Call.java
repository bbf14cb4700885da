/*
 * Part of the stand-in backend (test class path only): one request as a handler sees it — the
 * merged parameters, the store, the signed-in user — and the answer builders.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
    final Map<String, String> p;
    final Store store;
    /** The user record of the session (or of the user name sent), null for open calls. */
    JsonObject user;

    Call(Map<String, String> params, Store store) {
        this.p = params;
        this.store = store;
    }

    String s(String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    boolean has(String name) {
        String v = p.get(name);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    int i(String name, int def) {
        try {
            return has(name) ? Integer.parseInt(s(name).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    JsonElement json(String name) {
        return Json.parse(p.get(name));
    }

    String userName() {
        return user == null ? null : Json.str(user, "username");
    }

    /** The shop the signed-in user works in. */
    JsonObject business() {
        String id = user == null ? null : Json.str(user, "businessId");
        JsonObject b = store.find("businesses", "businessId", id);
        return b != null ? b : store.list("businesses").get(0).getAsJsonObject();
    }

    JsonObject ok() {
        return Envelope.ok();
    }

    JsonObject ok(String field, JsonElement value) {
        JsonObject o = Envelope.ok();
        o.add(field, value);
        return o;
    }

    JsonObject status24001() {
        return Envelope.status(Envelope.EMPTY, "暂无数据");
    }

    JsonObject fail(String message) {
        return Envelope.fail(message);
    }

    /** A list answer: one page of rows (page is 1-based), "24001" when that page is empty. */
    JsonObject page(String field, List<JsonObject> rows) {
        return page(field, rows, i("pageSize", 10));
    }

    JsonObject page(String field, List<JsonObject> rows, int pageSize) {
        int page = Math.max(1, i("page", 1));
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return all(field, new ArrayList<>(rows.subList(from, to)));
    }

    /** A list answer without paging, "24001" when empty. */
    JsonObject all(String field, List<JsonObject> rows) {
        JsonObject o = rows.isEmpty() ? status24001() : Envelope.ok();
        o.add(field, Json.of(rows));
        return o;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }
}
