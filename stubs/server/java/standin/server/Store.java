/*
 * Part of the stand-in backend (test class path only): the in-memory data, loaded from the seed
 * file, plus sessions (guid -> user name), SMS codes sent, uploaded files and the app update's package.
 * Records keep the field names of the app's response beans; keys starting with "_" are the
 * stand-in's own bookkeeping and are dropped from every answer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    static final class Blob {
        final byte[] bytes;
        final String mime;

        Blob(byte[] bytes, String mime) {
            this.bytes = bytes;
            this.mime = mime;
        }
    }

    /** Seed image URLs start with this token; answers carry the served address instead. */
    static final String FILES_TOKEN = "{files}";

    private final JsonObject db;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Blob> files = new HashMap<>();
    private String fileBase = "http://localhost/files/";
    private int seq = 1000;

    private Store(JsonObject db) {
        this.db = db;
    }

    static Store load(Path seed) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        return new Store(new JsonParser().parse(text).getAsJsonObject());
    }

    void setFileBase(String base) {
        this.fileBase = base;
        files.put("placeholder.png", new Blob(Placeholder.PNG, "image/png"));
    }

    String fileBase() {
        return fileBase;
    }

    /** A top-level list of the seed, created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** A top-level object of the seed, created empty when the seed has none. */
    public synchronized JsonObject obj(String name) {
        if (!db.has(name) || !db.get(name).isJsonObject()) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    /** The path of the stored app update's address ("update.path"), where its package is served. */
    synchronized String updatePath() {
        JsonObject u = obj("update");
        return u.has("path") ? URI.create(u.get("path").getAsString()).getRawPath() : null;
    }

    /** The app update's package: no real APK can be had, so the stored fileSize of bytes naming the version. */
    public synchronized byte[] updatePackage() {
        JsonObject u = obj("update");
        byte[] head = ("placeholder APK " + u.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(head, Math.max(head.length, u.has("fileSize") ? u.get("fileSize").getAsInt() : 0));
    }

    List<JsonObject> rows(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject() && keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first record of a list whose field equals value (compared as text), or null. */
    public JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : rows(name, r -> true)) {
            if (value.equals(Json.str(o, field))) {
                return o;
            }
        }
        return null;
    }

    boolean remove(String name, String field, String value) {
        Iterator<JsonElement> it = list(name).iterator();
        while (it.hasNext()) {
            JsonElement e = it.next();
            if (e.isJsonObject() && value != null && value.equals(Json.str(e.getAsJsonObject(), field))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    synchronized int nextInt() {
        return ++seq;
    }

    synchronized String login(String username) {
        String guid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(guid, username);
        return guid;
    }

    synchronized String userOf(String guid) {
        return guid == null ? null : sessions.get(guid);
    }

    synchronized String sendCode(String tel) {
        String code = String.valueOf(100000 + (nextInt() * 7919) % 900000);
        smsCodes.put(tel, code);
        return code;
    }

    /** The last code sent to this number, so a test can read what the "SMS" said. */
    public synchronized String lastCode(String tel) {
        return smsCodes.get(tel);
    }

    synchronized boolean checkCode(String tel, String code) {
        return code != null && code.equals(smsCodes.get(tel));
    }

    synchronized String saveFile(byte[] bytes, String mime) {
        String ext = mime.contains("png") ? ".png" : mime.contains("pdf") ? ".pdf" : mime.contains("zip") ? ".zip" : mime.contains("jpeg") || mime.contains("jpg") ? ".jpg" : ".bin";
        String id = nextId("f") + ext;
        files.put(id, new Blob(bytes, mime));
        return fileBase + id;
    }

    /** Keeps a base64 upload, plain or as a data URI ("data:image/png;base64,..."). */
    String saveBase64(String value) {
        String mime = "image/png";
        String data = value == null ? "" : value.trim();
        if (data.startsWith("data:")) {
            int comma = data.indexOf(',');
            String head = data.substring(5, Math.max(5, comma));
            mime = head.split(";")[0];
            data = data.substring(comma + 1);
        }
        return saveFile(Base64.getMimeDecoder().decode(data), mime);
    }

    synchronized Blob file(String id) {
        return files.get(id);
    }
}
