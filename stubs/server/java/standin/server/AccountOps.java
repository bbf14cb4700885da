/*
 * Part of the stand-in backend (test class path only): login, update check, register, SMS codes,
 * phone and password changes.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;
import static standin.server.Router.Auth.USER;

final class AccountOps {
    private AccountOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.grab.user.technicianLogin", NONE, AccountOps::login);
        r.v1("ims.bid.grab.checkUpdate", NONE, c -> c.ok("data", c.store.obj("update")));
        r.servlet("cs:", "37", NONE, c -> c.ok("data", c.store.obj("update")));
        r.v1("ims.message.code.send", NONE, AccountOps::sendCode);
        r.v1("ims.message.code.check", NONE, c -> codeAnswer(c, c.s("tel"), c.s("checkCode")));
        r.servlet("csn:", "121", NONE, c -> codeAnswer(c, c.s("matchcode"), c.s("checkcode")));
        r.v1("ims.bid.grab.user.register", NONE, AccountOps::registerUser);
        r.v1("ims.bid.grab.user.getTel", NONE, AccountOps::getTel);
        r.v1("ims.bid.grab.user.changePwdByTel", NONE, c -> setPassword(c, c.store.find("users", "username", c.s("username")), c.s("password")));
        r.servlet("cs:", "19", NONE, c -> setPassword(c, c.store.find("users", "username", c.s("username")), c.s("newpsw")));
        r.v1("ims.bid.grab.user.changePwd", USER, c -> changePassword(c, c.s("oldPassword"), c.s("newPassword")));
        r.servlet("cs:", "17", GUID, c -> changePassword(c, c.s("oldpsw"), c.s("newpsw")));
        r.v1("ims.bid.grab.user.checkPassword", GUID,
                c -> c.s("password").equals(Json.str(c.user, "password")) ? c.ok() : Envelope.status(Envelope.WRONG_PASSWORD, "密码错误"));
        r.v1("ims.bid.grab.user.changeTel", GUID, AccountOps::changeTel);
        r.servlet("cs:", "5", GUID, c -> c.ok("data", c.user));
    }

    /** Also the SDK's login (SdkOps), which adds the user's devices. */
    static JsonObject login(Call c) {
        JsonObject user = c.store.find("users", "username", c.s("username"));
        if (user == null || !c.s("password").equals(Json.str(user, "password"))) {
            return Envelope.status(Envelope.WRONG_PASSWORD, "用户名或密码错误");
        }
        String guid = c.store.login(c.s("username"));
        JsonObject data = new JsonObject();
        data.addProperty("guid", guid);
        data.addProperty("username", Json.str(user, "username"));
        data.addProperty("userName", Json.str(user, "username"));
        data.addProperty("tel", Json.str(user, "tel"));
        data.addProperty("telno", Json.str(user, "tel"));
        data.addProperty("nickName", Json.str(user, "nickName"));
        data.addProperty("businessId", Json.str(user, "businessId"));
        data.addProperty("role", Json.str(user, "role"));
        JsonObject publicUser = user.deepCopy();
        publicUser.remove("password");
        data.add("user", publicUser);
        data.add("vciList", new JsonArray());
        JsonObject o = c.ok("data", data);
        o.addProperty("guid", guid);
        o.addProperty("telno", Json.str(user, "tel"));
        return o;
    }

    private static JsonObject sendCode(Call c) {
        if (!c.has("tel")) {
            return c.fail("请输入手机号");
        }
        c.store.sendCode(c.s("tel"));
        JsonObject o = c.ok();
        o.addProperty("status", true);
        // The legacy screens send matchcode back with the code (serviceno 121).
        o.addProperty("matchcode", c.s("tel"));
        return o;
    }

    private static JsonObject codeAnswer(Call c, String tel, String code) {
        return c.store.checkCode(tel, code) ? c.ok() : wrongCode();
    }

    private static JsonObject wrongCode() {
        return Envelope.status(Envelope.WRONG_CODE, "验证码错误");
    }

    private static JsonObject registerUser(Call c) {
        if (!c.has("username") || !c.has("password")) {
            return c.fail("请输入用户名和密码");
        }
        if (c.store.find("users", "username", c.s("username")) != null) {
            return c.fail("用户名已存在");
        }
        if (!c.store.checkCode(c.s("tel"), c.s("checkCode"))) {
            return wrongCode();
        }
        JsonObject u = new JsonObject();
        Json.copy(c.p, u, "username", "password", "tel");
        u.addProperty("nickName", c.s("username"));
        u.addProperty("staffId", c.store.nextInt());
        u.addProperty("role", "1");
        u.addProperty("state", 1);
        u.addProperty("createTime", System.currentTimeMillis());
        c.store.list("users").add(u);
        return c.ok();
    }

    private static JsonObject getTel(Call c) {
        JsonObject user = c.store.find("users", "username", c.s("username"));
        if (user == null) {
            return c.fail("用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("username", Json.str(user, "username"));
        data.addProperty("tel", Json.str(user, "tel"));
        return c.ok("data", data);
    }

    private static JsonObject setPassword(Call c, JsonObject user, String password) {
        if (user == null) {
            return c.fail("用户不存在");
        }
        if (password.isEmpty()) {
            return c.fail("请输入新密码");
        }
        user.addProperty("password", password);
        return c.ok();
    }

    private static JsonObject changePassword(Call c, String oldPassword, String newPassword) {
        if (!oldPassword.equals(Json.str(c.user, "password"))) {
            // the old-password code the SDK reads (HttpRespondCode); the app shows the message
            return Envelope.status("24018", "原密码错误");
        }
        return setPassword(c, c.user, newPassword);
    }

    private static JsonObject changeTel(Call c) {
        if (!c.store.checkCode(c.s("newTel"), c.s("checkCode"))) {
            return wrongCode();
        }
        c.user.addProperty("tel", c.s("newTel"));
        return c.ok();
    }
}
