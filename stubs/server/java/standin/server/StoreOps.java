/*
 * Part of the stand-in backend (test class path only): the shop profile, its certification and
 * photos, the technician profile, employees and roles, the manager's shops, materials, banner ads
 * and image uploads.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class StoreOps {
    /** Store photo fields of updateBusinessStyle / updateTechnicianStyle, in styleList type order 10..50. */
    private static final String[] SHOP_PHOTOS = {"storeDisplay", "storeDoor", "workPosition", "storeEnvironment", "customerRestArea"};
    private static final String[] TECH_PHOTOS = {"frontView", "workPhotoOne", "workPhotoTwo", "workPhotoThree", "workPhotoFour"};
    private static final String[] BUSINESS_FIELDS = {"abbreviation", "brand", "province", "city", "region", "street",
            "address", "gps", "company", "level", "linkman", "repairMode", "scope", "shopHours", "tel", "highlight", "headerImage"};
    private static final String[] TECH_FIELDS = {"nickname", "sex", "age", "province", "city", "region", "contact", "email",
            "autograph", "grade", "brand", "maintenanceType", "repairAge", "specialty"};

    private StoreOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.base.uploadImage", NONE, c -> {
            JsonObject o = c.ok();
            o.addProperty("url", c.store.saveBase64(c.s("base64Image")));
            return o;
        });
        r.v1("ims.bid.business.getScope", GUID, c -> c.ok("scopes", c.store.list("scopes")));
        r.v1("ims.bid.business.updateBusinessStyle", GUID, c -> photos(c, c.business(), SHOP_PHOTOS, 1));
        r.v1("ims.bid.business.updateTechnicianStyle", GUID, c -> photos(c, tech(c), TECH_PHOTOS, 2));
        r.v1("ims.bid.business.uploadStyleImage", GUID, StoreOps::styleImages);
        r.v1("ims.bid.business.uploadHeaderImage", GUID, c -> {
            // type 1 is sent by both the store and the technician screens: the image becomes the
            // technician's, and the shop's too when a manager (the app's codes) sends it
            tech(c).addProperty("headerImage", c.s("image"));
            String role = Json.str(c.user, "role");
            if ("super_admin".equals(role) || "admin".equals(role)) {
                c.business().addProperty("headerImage", c.s("image"));
            }
            return c.ok();
        });
        r.v1("ims.bid.certified.getBusinessCertifiedInfo", GUID, c -> certified(c, c.business()));
        r.v1("ims.bid.certified.businessCertified", GUID, c -> submitCertified(c, c.business(), "businessLicense", "idCardFront", "idCardReverse"));
        r.v1("ims.bid.certified.getTechnicianCertifiedInfo", GUID, c -> certified(c, tech(c)));
        r.v1("ims.bid.certified.technicianCertified", GUID, c -> submitCertified(c, tech(c), "idCardFront", "idCardReverse"));
        r.v1("ims.bid.business.getTechnicianInfo", GUID, c -> c.ok("technicianInfo", tech(c)));
        r.v1("ims.bid.business.updateTechnicianInfo", GUID, c -> {
            Json.copy(c.p, tech(c), TECH_FIELDS);
            return c.ok();
        });
        r.servlet("bid:", "12", GUID, c -> c.ok("data", tech(c)));
        r.servlet("bid:", "13", GUID, c -> {
            Json.copy(renamed(c.p), tech(c), TECH_FIELDS);
            return c.ok();
        });
        r.servlet("bid:", "14", GUID, c -> c.ok("data", c.business()));
        r.servlet("bid:", "15", GUID, c -> saveBusiness(renamed(c.p), c));
        r.servlet("bid:", "3", GUID, c -> saveBusiness(renamed(c.p), c));
        r.servlet("bid:", "16", GUID, c -> photos(c, tech(c), fileParams(c), 2));
        r.servlet("bid:", "17", GUID, c -> photos(c, c.business(), fileParams(c), 1));
        r.v1("ims.bid.business.updateBusinessInfo", GUID, c -> saveBusiness(c.p, c));
        r.v1("ims.bid.staff.manage.create.business", GUID, StoreOps::createBusiness);
        r.v1("ims.bid.staff.manage.get.shop.list", GUID, StoreOps::shopList);
        r.v1("ims.bid.staff.manage.switch.shop", GUID, c -> {
            if (!Json.arr(c.user, "businessIds").contains(new com.google.gson.JsonPrimitive(c.s("businessId")))) {
                return c.fail("无权切换到该门店");
            }
            c.user.addProperty("businessId", c.s("businessId"));
            // confirming the invited store's page (GoldStoreComeInFragment) makes a pending
            // account (state 0, "待确认") a member
            if ("0".equals(Json.str(c.user, "state"))) {
                c.user.addProperty("state", 1);
            }
            return c.ok();
        });
        r.v1("ims.bid.staff.manage.select.role.list", GUID, c -> c.all("data", c.store.rows("roles", x -> true)));
        r.v1("ims.bid.staff.manage.create.user.list", GUID, StoreOps::staffList);
        r.v1("ims.bid.staff.manage.create.user", GUID, StoreOps::addStaff);
        r.v1("ims.bid.staff.manage.edit.user", GUID, c -> {
            JsonObject u = staff(c, "username", c.s("userName"));
            if (u == null) {
                return c.fail("员工不存在");
            }
            u.addProperty("role", c.s("role"));
            u.addProperty("nickName", c.s("nickName"));
            return c.ok();
        });
        r.v1("ims.bid.staff.manage.unbind.user", GUID, c -> {
            JsonObject u = staff(c, "staffId", c.s("staffId"));
            if (u == null || u == c.user) {
                return c.fail(u == null ? "员工不存在" : "不能解绑自己");
            }
            Json.arr(u, "businessIds").remove(new com.google.gson.JsonPrimitive(Json.str(u, "businessId")));
            u.remove("businessId");
            return c.ok();
        });
        MaterialOps.register(r);
    }

    private static JsonObject saveBusiness(Map<String, String> p, Call c) {
        Json.copy(p, c.business(), BUSINESS_FIELDS);
        Json.copyNumbers(p, c.business(), "category");
        return c.ok();
    }

    /** The signed-in user's technician profile (created on first use). */
    static JsonObject tech(Call c) {
        JsonObject t = c.store.find("technicians", "userName", c.userName());
        if (t == null) {
            t = new JsonObject();
            t.addProperty("id", Json.str(c.user, "staffId"));
            t.addProperty("userName", c.userName());
            t.addProperty("nickname", Json.str(c.user, "nickName"));
            t.addProperty("contact", Json.str(c.user, "tel"));
            t.addProperty("certifiedState", "0");
            t.add("styleList", new JsonArray());
            c.store.list("technicians").add(t);
        }
        return t;
    }

    /** Old servlet field names (snake case) to the new ones. */
    private static Map<String, String> renamed(Map<String, String> p) {
        Map<String, String> out = new java.util.HashMap<>(p);
        String[][] names = {{"maintenance_type", "maintenanceType"}, {"repair_age", "repairAge"}, {"shop_hours", "shopHours"}, {"repair_mode", "repairMode"}};
        for (String[] n : names) {
            if (p.containsKey(n[0])) {
                out.put(n[1], p.get(n[0]));
            }
        }
        return out;
    }

    private static String[] fileParams(Call c) {
        List<String> names = new ArrayList<>();
        for (int i = 0; c.p.containsKey(String.valueOf(i)); i++) {
            names.add(String.valueOf(i));
        }
        return names.toArray(new String[0]);
    }

    /**
     * Each named photo parameter sent becomes the styleList entry (StyleImage) of imageType 10, 20,
     * ... of the owner's styleType (1 shop, 2 technician); a new picture is under review
     * (verifyState 20), one sent again unchanged keeps its state.
     */
    private static JsonObject photos(Call c, JsonObject owner, String[] fields, int styleType) {
        JsonArray list = Json.arr(owner, "styleList");
        for (int i = 0; i < fields.length; i++) {
            if (!c.has(fields[i])) {
                continue;
            }
            int type = (i + 1) * 10;
            JsonObject entry = null;
            for (JsonElement e : list) {
                if (e.getAsJsonObject().has("imageType") && e.getAsJsonObject().get("imageType").getAsInt() == type) {
                    entry = e.getAsJsonObject();
                }
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("id", c.store.nextInt());
                entry.addProperty("styleType", styleType);
                entry.addProperty("imageType", type);
                list.add(entry);
            }
            entry.addProperty("businessId", Json.str(c.business(), "businessId"));
            String stored = Json.str(entry, "styleImage");
            if (!java.util.Objects.equals(c.s(fields[i]), stored == null ? null : stored.replace(Store.FILES_TOKEN, c.store.fileBase()))) {
                entry.addProperty("styleImage", c.s(fields[i]));
                entry.addProperty("verifyState", 20);
            }
        }
        return c.ok();
    }

    /** uploadStyleImage: the technician's photos of one type, "images" (JSON list) or one "image". */
    private static JsonObject styleImages(Call c) {
        JsonObject t = tech(c);
        JsonArray kept = new JsonArray();
        for (JsonElement e : Json.arr(t, "styleList")) {
            if (!c.s("type").equals(Json.str(e.getAsJsonObject(), "imageType"))) {
                kept.add(e);
            }
        }
        JsonElement images = c.json("images");
        List<String> urls = new ArrayList<>();
        if (images != null && images.isJsonArray()) {
            for (JsonElement e : images.getAsJsonArray()) {
                urls.add(e.getAsString());
            }
        } else if (c.has("image")) {
            urls.add(c.s("image"));
        }
        for (String url : urls) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", c.store.nextInt());
            entry.addProperty("styleType", 2);
            entry.addProperty("imageType", c.s("type"));
            entry.addProperty("styleImage", url);
            entry.addProperty("verifyState", 20);
            entry.addProperty("businessId", Json.str(c.business(), "businessId"));
            kept.add(entry);
        }
        t.add("styleList", kept);
        return c.ok();
    }

    private static JsonObject certified(Call c, JsonObject owner) {
        if (!owner.has("_certified")) {
            return Envelope.status("24024", "未认证");
        }
        return c.ok("data", owner.get("_certified"));
    }

    private static JsonObject submitCertified(Call c, JsonObject owner, String... fields) {
        JsonObject cert = Json.child(owner, "_certified");
        Json.copy(c.p, cert, fields);
        // as the certification screens read them: the whole submission 3 under review, each
        // picture 1 in review, the store or technician 1 being certified
        cert.addProperty("state", 3);
        cert.addProperty("stateDepict", "审核中");
        for (String f : new String[]{"businessState", "cardFrontState", "cardReverseState"}) {
            cert.addProperty(f, 1);
        }
        owner.addProperty("certifiedState", "1");
        return c.ok("data", cert);
    }

    private static JsonObject createBusiness(Call c) {
        JsonObject b;
        if ("1".equals(c.s("isEdit")) || "true".equals(c.s("isEdit"))) {
            b = c.business();
        } else {
            b = new JsonObject();
            b.addProperty("businessId", c.store.nextId("B"));
            b.addProperty("certifiedState", 0);
            b.addProperty("createTime", System.currentTimeMillis());
            b.add("styleList", new JsonArray());
            c.store.list("businesses").add(b);
            Json.arr(c.user, "businessIds").add(Json.str(b, "businessId"));
            c.user.addProperty("businessId", Json.str(b, "businessId"));
        }
        Json.copy(c.p, b, BUSINESS_FIELDS);
        Json.copyNumbers(c.p, b, "category");
        // businessStyle is the JSON of the five store photos (StyleImageParams)
        JsonElement style = c.json("businessStyle");
        if (style != null && style.isJsonObject()) {
            for (String f : SHOP_PHOTOS) {
                c.p.put(f, Json.str(style.getAsJsonObject(), f));
            }
            photos(c, b, SHOP_PHOTOS, 1);
        }
        JsonElement visit = c.json("visitCost");
        if (visit != null && visit.isJsonObject()) {
            b.add("visitCost", visit);
        }
        // SubmitBusinessInfoResp.data: the store's id
        return c.ok("data", new com.google.gson.JsonPrimitive(Json.str(b, "businessId")));
    }

    private static JsonObject shopList(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : Json.arr(c.user, "businessIds")) {
            JsonObject b = c.store.find("businesses", "businessId", id.getAsString());
            if (b == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("businessId", Json.str(b, "businessId"));
            row.addProperty("businessName", Json.str(b, "abbreviation"));
            row.addProperty("businessImage", Json.str(b, "headerImage"));
            row.addProperty("createTime", b.has("createTime") ? b.get("createTime").getAsLong() : 0);
            row.addProperty("selected", id.getAsString().equals(Json.str(c.user, "businessId")) ? 1 : 0);
            rows.add(row);
        }
        return c.all("data", rows);
    }

    private static JsonObject staff(Call c, String field, String value) {
        String shop = Json.str(c.user, "businessId");
        for (JsonObject u : c.store.rows("users", u -> shop.equals(Json.str(u, "businessId")))) {
            if (value.equals(Json.str(u, field))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject staffList(Call c) {
        String shop = Json.str(c.user, "businessId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : c.store.rows("users", u -> shop.equals(Json.str(u, "businessId")))) {
            JsonObject role = c.store.find("roles", "role", Json.str(u, "role"));
            boolean active = "1".equals(Json.str(u, "state"));
            JsonObject e = new JsonObject();
            e.add("staffId", u.get("staffId"));
            e.addProperty("nickName", Json.str(u, "nickName"));
            e.addProperty("headerImage", Json.str(u, "headerImage"));
            e.addProperty("userName", Json.str(u, "username"));
            e.addProperty("role", Json.str(u, "role"));
            e.addProperty("roleDesc", role == null ? null : Json.str(role, "roleName"));
            e.add("state", u.get("state"));
            e.addProperty("stateDesc", active ? "已加入" : "待确认");
            // the codes the employee list's buttons act on: a pending account can be invited again
            e.addProperty("optionBtn", u == c.user ? "" : active ? "EDIT,RELIEVE" : "INVITE,RELIEVE");
            e.addProperty("optionBtnDesc", u == c.user ? "" : active ? "编辑,解绑" : "邀请,解绑");
            e.add("createTime", u.get("createTime"));
            rows.add(e);
        }
        return c.all("data", rows);
    }

    private static JsonObject addStaff(Call c) {
        if (!c.has("userName")) {
            return c.fail("请输入账号");
        }
        JsonObject u = c.store.find("users", "username", c.s("userName"));
        if (u != null && u.has("businessId")) {
            return c.fail("该账号已绑定门店");
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("username", c.s("userName"));
            u.addProperty("staffId", c.store.nextInt());
            u.addProperty("createTime", System.currentTimeMillis());
            c.store.list("users").add(u);
        }
        u.addProperty("role", c.s("role"));
        u.addProperty("nickName", c.s("nickName"));
        u.addProperty("businessId", Json.str(c.user, "businessId"));
        Json.arr(u, "businessIds").add(Json.str(c.user, "businessId"));
        u.addProperty("state", 0);
        return c.ok();
    }
}
