/*
 * Part of the stand-in backend (test class path only): the vehicle catalogue (brand -> series ->
 * model, keys r = id, e = name, i = logo), its year-grouped form, price labels and brand logos.
 * Schemes name vehicles by model id ("vehicleNum").
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class VehicleOps {
    private VehicleOps() {
    }

    static void register(Router r) {
        r.v1("ims.vehicle.cascade.get", NONE, c -> {
            long last = c.store.obj("vehicleCatalogue").get("lastTime").getAsLong();
            boolean fresh = c.i("lastTime", 0) < last;
            JsonObject o = c.ok("vehicle", fresh ? c.store.list("vehicleBrands") : new JsonArray());
            o.addProperty("lastTime", last);
            return o;
        });
        r.v1("ims.vehicle.cascade.get.year.cache", NONE, VehicleOps::yearCache);
        r.v1("ims.vehicle.label.get", GUID, c -> c.all("labels", c.store.rows("priceLabels", x -> true)));
        r.v1("ims.vehicle.model.label.get", GUID, c -> {
            JsonObject label = c.store.find("priceLabels", "id", c.s("labelId"));
            JsonArray models = new JsonArray();
            if (label != null) {
                models = Json.arr(label, "_models");
            } else if (!c.has("labelId")) {
                for (String id : modelIds(c.store)) {
                    models.add(id);
                }
            }
            return c.ok("models", models);
        });
        // the brand picker (model.BrandInfoResp) reads each brand's name
        r.v1("ims.vehicle.brand.get", GUID, c -> {
            JsonArray brands = new JsonArray();
            for (JsonElement b : c.store.list("vehicleBrands")) {
                JsonObject brand = new JsonObject();
                brand.add("id", b.getAsJsonObject().get("r"));
                brand.add("name", b.getAsJsonObject().get("e"));
                brands.add(brand);
            }
            return c.ok("data", brands);
        });
        r.servlet("bid:", "20", GUID, c -> c.ok("data", c.store.list("vehicleBrands")));
    }

    private static JsonObject yearCache(Call c) {
        JsonArray brands = new JsonArray();
        for (JsonElement b : c.store.list("vehicleBrands")) {
            JsonObject brand = head(b.getAsJsonObject());
            JsonArray series = new JsonArray();
            for (JsonElement s : Json.arr(b.getAsJsonObject(), "s")) {
                JsonObject ser = head(s.getAsJsonObject());
                JsonArray models = new JsonArray();
                for (JsonElement m : Json.arr(s.getAsJsonObject(), "s")) {
                    models.add(head(m.getAsJsonObject()));
                }
                ser.add("data", models);
                ser.add("y", s.getAsJsonObject().get("_years"));
                series.add(ser);
            }
            brand.add("s", series);
            brands.add(brand);
        }
        JsonObject vehicle = new JsonObject();
        vehicle.add("lastTime", c.store.obj("vehicleCatalogue").get("lastTime"));
        vehicle.add("cascadeYears", brands);
        return c.ok("vehicle", vehicle);
    }

    private static JsonObject head(JsonObject node) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"r", "e", "i"}) {
            o.add(f, node.get(f));
        }
        o.addProperty("c", false);
        o.addProperty("u", false);
        return o;
    }

    static List<String> modelIds(Store store) {
        List<String> ids = new ArrayList<>();
        for (JsonElement b : store.list("vehicleBrands")) {
            for (JsonElement s : Json.arr(b.getAsJsonObject(), "s")) {
                for (JsonElement m : Json.arr(s.getAsJsonObject(), "s")) {
                    ids.add(Json.str(m.getAsJsonObject(), "r"));
                }
            }
        }
        return ids;
    }

    /** "brand series model" of a model id; the id itself when unknown. */
    static String name(Store store, String modelId) {
        for (JsonElement b : store.list("vehicleBrands")) {
            for (JsonElement s : Json.arr(b.getAsJsonObject(), "s")) {
                for (JsonElement m : Json.arr(s.getAsJsonObject(), "s")) {
                    if (modelId.equals(Json.str(m.getAsJsonObject(), "r"))) {
                        return Json.str(b.getAsJsonObject(), "e") + " " + Json.str(s.getAsJsonObject(), "e") + " " + Json.str(m.getAsJsonObject(), "e");
                    }
                }
            }
        }
        return modelId;
    }

    /** Brand logo of a model id. */
    static String logo(Store store, String modelId) {
        for (JsonElement b : store.list("vehicleBrands")) {
            for (JsonElement s : Json.arr(b.getAsJsonObject(), "s")) {
                for (JsonElement m : Json.arr(s.getAsJsonObject(), "s")) {
                    if (modelId.equals(Json.str(m.getAsJsonObject(), "r"))) {
                        return Json.str(b.getAsJsonObject(), "i");
                    }
                }
            }
        }
        return null;
    }

    /** Model ids from a form value: a JSON array (of ids or {vn}/{number}/{vehicleNum} objects) or a comma list. */
    static List<String> ids(String value) {
        List<String> out = new ArrayList<>();
        JsonElement e = Json.parse(value);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    JsonObject o = x.getAsJsonObject();
                    String id = Json.str(o, "vn") != null ? Json.str(o, "vn") : Json.str(o, "number") != null ? Json.str(o, "number") : Json.str(o, "vehicleNum");
                    if (id != null) {
                        out.add(id);
                    }
                } else {
                    out.add(x.getAsString());
                }
            }
        } else if (value != null) {
            for (String s : value.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }
}
