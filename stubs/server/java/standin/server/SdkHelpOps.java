/*
 * Part of the stand-in backend (test class path only): the diagnostics SDK's remote assistance
 * and repair documents. The SDK takes these calls' method names from its host app (none is named
 * in the SDK); the stand-in answers them as ims.remote.* and ims.repair.document.*:
 * a remote-assistance request kept for its sponsor (a remote code, the vehicle, a note), the
 * sponsor's list of them, one started by its id (answering its remote code) or cancelled; and the
 * repair-document library — brands (seed.json's sdkDocBrands, each with its series and their
 * models), the documents of a model (sdkDocuments), each served as a file.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class SdkHelpOps {
    private SdkHelpOps() {
    }

    static void register(Router r) {
        r.v1("ims.remote.request", GUID, c -> {
            if (!c.has("remoteCode")) {
                return c.fail("远程码不能为空");
            }
            JsonObject help = new JsonObject();
            help.addProperty("id", c.store.nextInt());
            for (String field : new String[]{"sponsorName", "remoteCode", "vehicleInfo", "additional"}) {
                help.addProperty(field, c.s(field));
            }
            c.store.list("sdkRemoteHelp").add(help);
            JsonObject data = new JsonObject();
            data.add("id", help.get("id"));
            return c.ok("data", data);
        });
        r.v1("ims.remote.list", GUID, c -> c.page("data",
                c.store.rows("sdkRemoteHelp", h -> c.s("userName").equals(Json.str(h, "sponsorName")))));
        r.v1("ims.remote.start", GUID, c -> {
            JsonObject help = c.store.find("sdkRemoteHelp", "id", c.s("id"));
            if (help == null) {
                return Envelope.status("24003", "远程协助不存在");
            }
            JsonObject data = new JsonObject();
            data.add("remoteCode", help.get("remoteCode"));
            return c.ok("data", data);
        });
        r.v1("ims.remote.cancel", GUID, c -> {
            JsonObject help = c.store.find("sdkRemoteHelp", "id", c.s("id"));
            if (help == null) {
                return Envelope.status("24003", "远程协助不存在");
            }
            c.store.list("sdkRemoteHelp").remove(help);
            return c.ok();
        });
        r.v1("ims.repair.document.brand.list", NONE, c -> c.all("brands", level(c.store.list("sdkDocBrands"))));
        r.v1("ims.repair.document.series.list", NONE, c -> c.all("seriess", level(children(c, "sdkDocBrands", "_series"))));
        r.v1("ims.repair.document.model.list", NONE, c -> {
            JsonArray models = new JsonArray();
            for (JsonElement brand : c.store.list("sdkDocBrands")) {
                for (JsonElement series : brand.getAsJsonObject().getAsJsonArray("_series")) {
                    if (c.s("number").equals(Json.str(series.getAsJsonObject(), "number"))) {
                        models = series.getAsJsonObject().getAsJsonArray("_models");
                    }
                }
            }
            return c.all("models", level(models));
        });
        r.v1("ims.repair.document.list", NONE, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject doc : c.store.rows("sdkDocuments", d -> c.s("number").equals(Json.str(d, "number"))
                    && c.s("type").equals(Json.str(d, "type")))) {
                JsonObject row = doc.deepCopy();
                row.addProperty("url", c.store.saveFile(Json.str(doc, "_pdf").getBytes(StandardCharsets.ISO_8859_1), "application/pdf"));
                rows.add(row);
            }
            c.p.put("page", c.s("pageNum"));
            return c.page("documents", rows);
        });
    }

    /** The series under the brand whose number was sent. */
    private static JsonArray children(Call c, String list, String field) {
        JsonObject parent = c.store.find(list, "number", c.s("number"));
        return parent == null ? new JsonArray() : parent.getAsJsonArray(field);
    }

    private static List<JsonObject> level(JsonArray rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
