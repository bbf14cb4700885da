/*
 * Part of the stand-in backend (test class path only): path + method/serviceno -> handler, with
 * the session check. Unknown operations answer "53004"; a call that needs a session and sends an
 * unknown guid answers "24002".
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router {

    enum Auth {
        /** Sent without a session (login, register, SMS, catalogue and upload calls). */
        NONE,
        /** Needs a known guid. */
        GUID,
        /** Identified by the user name sent (userName/username); a guid, if known, wins. */
        USER
    }

    interface Handler {
        JsonObject handle(Call c);
    }

    static final class Answer {
        final String mime;
        final byte[] body;

        Answer(String mime, byte[] body) {
            this.mime = mime;
            this.body = body;
        }
    }

    private static final class Op {
        final Auth auth;
        final Handler handler;

        Op(Auth auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Store store;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, String> paths = new HashMap<>();

    Router(Store store) {
        this.store = store;
        paths.put("/v1", "");
        paths.put("/bid/Service", "bid:");
        paths.put("/ims_new/ClientServlet", "cs:");
        paths.put("/ims_new/ClientServletNew", "csn:");
        paths.put("/jbt-service-diagnose/v1/order", "rest:");
        paths.put("/api/v1/service", "token:");
        paths.put("/index.html", "fb:");
        AccountOps.register(this);
        HomeOps.register(this);
        BidOps.register(this);
        OrderOps.register(this);
        RepairOps.register(this);
        MaintainOps.register(this);
        SprayOps.register(this);
        VehicleOps.register(this);
        WashOps.register(this);
        InsuranceOps.register(this);
        StoreOps.register(this);
        SdkOps.register(this);
        SdkJobOps.register(this);
        SdkCaseOps.register(this);
        SdkHelpOps.register(this);
    }

    /** A /v1 method. */
    void v1(String method, Auth auth, Handler h) {
        ops.put(method, new Op(auth, h));
    }

    /** A numbered servlet operation; prefix "bid:", "cs:" or "csn:". */
    void servlet(String prefix, String serviceno, Auth auth, Handler h) {
        ops.put(prefix + serviceno, new Op(auth, h));
    }

    Answer route(String rawPath, Map<String, String> params) {
        String path = rawPath.endsWith("/") && rawPath.length() > 1 ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
        String prefix = paths.get(path);
        if ("ims.vehicle.brand.image.byName.get".equals(params.get("method"))) {
            return new Answer("image/png", Placeholder.PNG);
        }
        String key;
        if (prefix == null) {
            key = null;
        } else if (prefix.isEmpty()) {
            key = params.get("method");
        } else if ("rest:".equals(prefix)) {
            key = "rest:diagnoseOrder";
        } else {
            key = prefix + params.getOrDefault("serviceno", params.get("serviceId"));
        }
        Op op = key == null ? null : ops.get(key);
        JsonObject answer;
        if (op == null) {
            answer = Envelope.status(Envelope.UNKNOWN_METHOD, "unknown operation " + path + " " + key);
        } else {
            synchronized (store) {
                Call c = new Call(params, store);
                answer = signIn(op.auth, c) ? op.handler.handle(c) : Envelope.status(Envelope.GUID_INVALID, "登录已失效，请重新登录");
            }
        }
        JsonElement out = Json.pub(answer);
        String text = out.toString().replace(Store.FILES_TOKEN, store.fileBase());
        return new Answer("application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private boolean signIn(Auth auth, Call c) {
        String byGuid = store.userOf(c.p.get("guid"));
        if (byGuid == null && auth == Auth.USER) {
            byGuid = c.has("userName") ? c.s("userName") : c.s("username");
        }
        c.user = store.find("users", "username", byGuid);
        return auth == Auth.NONE || c.user != null;
    }
}
