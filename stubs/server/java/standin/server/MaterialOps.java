/*
 * Part of the stand-in backend (test class path only): the shop's materials (MaterialGoods
 * records), their categories, the platform's bar-code catalogue (ShopProduct records) and banner
 * ads (templates, the shop's ads with state 0 pending, 1 approved, 2 refused).
 */
package standin.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static standin.server.Router.Auth.GUID;

final class MaterialOps {
    private static final String[] MATERIAL_FIELDS = {"barCode", "name", "materialUnitPrice",
            "materialDiscountType", "materialPrice", "hourUnitPrice", "hourPrice"};
    /** MaterialGoods fields the app reads as numbers. */
    private static final String[] MATERIAL_NUMBERS = {"category", "materialNum", "hourNum", "hourDiscountType"};

    private MaterialOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.business.materials.get", GUID, MaterialOps::materials);
        r.v1("ims.bid.business.materials.add", GUID, MaterialOps::add);
        r.v1("ims.bid.business.materials.goods.get", GUID, c -> {
            JsonObject m = c.store.find("materials", "barCode", c.s("barCode"));
            return m == null ? c.status24001() : c.ok("data", m);
        });
        r.v1("ims.bid.business.materials.common.get", GUID, c -> {
            JsonObject p = c.store.find("platformProducts", "barCode", c.s("barCode"));
            if (p == null) {
                return c.status24001();
            }
            JsonObject data = p.deepCopy();
            data.addProperty("businessExist", c.store.find("materials", "barCode", c.s("barCode")) == null ? 0 : 1);
            return c.ok("data", data);
        });
        r.v1("ims.bid.certified.getAdvertisementTemplate", GUID, c -> c.all("data", c.store.rows("adTemplates", x -> true)));
        r.v1("ims.bid.certified.addAdvertisement", GUID, MaterialOps::addAd);
        r.v1("ims.bid.certified.getAdvertisementCheckList", GUID, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : c.store.rows("advertisements",
                    a -> "999".equals(c.s("state")) || Json.matches(a, "state", c.s("state")))) {
                rows.add(checkRow(c, a));
            }
            return c.page("data", rows);
        });
        r.v1("ims.bid.certified.updateAdvertisementCheckState", GUID, c -> {
            JsonObject a = c.store.find("advertisements", "advertisementId", c.s("advertisementId"));
            if (a == null) {
                return c.fail("广告不存在");
            }
            a.addProperty("state", c.has("state") ? c.s("state") : "0");
            return c.ok();
        });
    }

    /** One answer for both response classes: categories, each with its materials. */
    private static JsonObject materials(Call c) {
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject cat : c.store.rows("materialCategories", x -> Json.matches(x, "category", c.s("category")))) {
            JsonObject row = cat.deepCopy();
            row.add("materialsList", Json.of(c.store.rows("materials", m -> Json.str(cat, "category").equals(Json.str(m, "category")))));
            cats.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("materialsCategorieList", Json.of(cats));
        return c.ok("data", data);
    }

    private static JsonObject add(Call c) {
        if (!c.has("name")) {
            return c.fail("请输入材料名称");
        }
        JsonObject m = c.has("mid") ? c.store.find("materials", "id", c.s("mid")) : null;
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id", c.store.nextInt());
            m.addProperty("businessId", Json.str(c.business(), "businessId"));
            m.addProperty("state", 1);
            m.addProperty("type", 1);
            c.store.list("materials").add(m);
        }
        Json.copy(c.p, m, MATERIAL_FIELDS);
        Json.copyNumbers(c.p, m, MATERIAL_NUMBERS);
        // the add screen sends no counts: its prices are those of one piece and one hour
        for (String count : new String[]{"materialNum", "hourNum"}) {
            if (!m.has(count)) {
                m.addProperty(count, 1);
            }
        }
        JsonObject cat = c.store.find("materialCategories", "category", c.s("category"));
        m.addProperty("categoryName", cat == null ? null : Json.str(cat, "categoryName"));
        m.addProperty("materialOriginalPrice", c.s("materialPrice"));
        m.addProperty("hourOriginalPrice", c.s("hourPrice"));
        return c.ok();
    }

    /** A stored ad as the review list reads it, with its medium and place from the templates. */
    private static JsonObject checkRow(Call c, JsonObject a) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Json.str(a, "advertisementId"));
        row.addProperty("title", Json.str(a, "advertisementName"));
        row.addProperty("imageUrl", Json.str(a, "styleImage"));
        row.add("state", a.get("state"));
        // the record list prints createTime as it comes: a date text
        row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.get("createTime").getAsLong())));
        row.add("putMedia", a.get("putMedia"));
        row.add("place", a.get("place"));
        for (JsonObject t : c.store.rows("adTemplates", t -> Json.str(t, "putMedia").equals(Json.str(a, "putMedia")))) {
            row.addProperty("putMediaDescribe", Json.str(t, "putMediaDescribe"));
            for (com.google.gson.JsonElement e : Json.arr(t, "advertisementPlaceDtoList")) {
                JsonObject place = e.getAsJsonObject();
                if (Json.str(place, "place").equals(Json.str(a, "place"))) {
                    for (String f : new String[]{"placeDescribe", "imageLayout", "ratioLong", "ratioWidth"}) {
                        row.add(f, place.get(f));
                    }
                }
            }
        }
        return row;
    }

    private static JsonObject addAd(Call c) {
        JsonObject a = c.has("advertisementId") ? c.store.find("advertisements", "advertisementId", c.s("advertisementId")) : null;
        if (a == null) {
            a = new JsonObject();
            a.addProperty("advertisementId", c.store.nextId("AD"));
            a.addProperty("createTime", System.currentTimeMillis());
            c.store.list("advertisements").add(a);
        }
        Json.copy(c.p, a, "styleImage", "putMedia", "place", "advertisementName");
        // states as the review screens read them: 0 withdrawn, 1 under review, 2 refused, 3 passed
        a.addProperty("state", "1");
        return c.ok();
    }
}
