/*
 * Part of the stand-in backend (test class path only): the status fields every answer carries.
 * The app's parsers read different keys (BaseV1Resp/BaseV4Resp: result + message; others
 * resultCode or resultcode, and msg), so each answer carries the superset: result,
 * resultCode, resultcode (legacy "0000" style), message and msg.
 */
package standin.server;

import com.google.gson.JsonObject;

final class Envelope {
    static final String OK = "10000";
    static final String EMPTY = "24001";
    static final String GUID_INVALID = "24002";
    static final String UNKNOWN_METHOD = "53004";
    static final String FAILED = "53001";
    /** A wrong SMS code: the app shows its own text for it (验证码错误). */
    static final String WRONG_CODE = "53013";
    /** A wrong password: a code the app maps to no text of its own, so it shows the message sent. */
    static final String WRONG_PASSWORD = "1002";

    private Envelope() {
    }

    static JsonObject status(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("resultCode", code);
        o.addProperty("resultcode", legacy(code));
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    static JsonObject ok() {
        return status(OK, "成功");
    }

    static JsonObject fail(String message) {
        return status(FAILED, message);
    }

    /** The legacy servlet codes: "0000" success, "0002" guid expired. */
    private static String legacy(String code) {
        if (OK.equals(code) || EMPTY.equals(code)) {
            return "0000";
        }
        if (GUID_INVALID.equals(code)) {
            return "0002";
        }
        return code;
    }
}
