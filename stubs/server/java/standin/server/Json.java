/*
 * Part of the stand-in backend (test class path only): small JSON helpers over Gson's tree.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Map;

final class Json {
    private Json() {
    }

    static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject child(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonObject()) {
            o.add(field, new JsonObject());
        }
        return o.getAsJsonObject(field);
    }

    static JsonArray arr(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    static JsonArray of(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    /** A JSON value sent inside a form field; text that isn't JSON is kept as a string. */
    static JsonElement parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JsonParser().parse(text);
        } catch (JsonSyntaxException e) {
            return new JsonPrimitive(text);
        }
    }

    /** Copies the given request parameters that are present into the record. */
    static void copy(Map<String, String> params, JsonObject into, String... names) {
        for (String n : names) {
            if (params.containsKey(n)) {
                into.addProperty(n, params.get(n));
            }
        }
    }

    /** Like copy, for numeric bean fields: a value that isn't a number is left out (Gson can't read it). */
    static void copyNumbers(Map<String, String> params, JsonObject into, String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && v.trim().matches("-?\\d+(\\.\\d+)?")) {
                into.addProperty(n, v.trim());
            }
        }
    }

    /** A deep copy without the stand-in's own "_" keys. */
    static JsonElement pub(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    out.add(en.getKey(), pub(en.getValue()));
                }
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(pub(x));
            }
            return out;
        }
        return e;
    }

    /** True when the record's field is one of the comma-separated values (an empty filter keeps all). */
    static boolean matches(JsonObject o, String field, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        String v = str(o, field);
        for (String f : filter.split(",")) {
            if (f.trim().equals(v)) {
                return true;
            }
        }
        return false;
    }
}
