/*
 * Part of the stand-in backend (test class path only): biddings (requests customers publish),
 * the shop's offers on them, the shop's feature texts and order comments.
 * A bidding record holds the BiddingData fields, "_kind" (repair, maintain, insurance) and
 * "_detail" with the kind's extra detail objects.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class BidOps {
    static final String OFFER_WAITING = "1";
    static final String OFFER_CANCELLED = "9";

    private BidOps() {
    }

    static void register(Router r) {
        r.v1("ims.bid.bidding.list", GUID, BidOps::biddingList);
        r.v1("ims.bid.bidding.details.bidding.base", GUID, BidOps::biddingDetails);
        r.v1("ims.bid.bidding.details.repair", GUID, c -> {
            JsonObject b = c.store.find("biddings", "orderNumber", c.s("orderNumber"));
            return b == null ? c.fail("竞价不存在") : c.ok("data", kindDetail(b));
        });
        r.v1("ims.bid.bidding.state", NONE, c -> {
            JsonObject b = c.store.find("biddings", "orderNumber", c.s("orderNumber"));
            JsonObject o = c.ok();
            // this operation's own codes, as the voice service reads them (GetBiddingStateResponseKt):
            // 20 still open for quotes (list state 1), 30 finished; 0 unknown
            o.addProperty("biddingState", b == null ? 0 : b.get("biddingState").getAsInt() == 1 ? 20 : 30);
            return o;
        });
        r.v1("ims.bid.bidding.offer.precise.item", GUID, BidOps::preciseItem);
        r.v1("ims.bid.bidding.offer.base", GUID, BidOps::offer);
        r.v1("ims.bid.bidding.offer.cancel", GUID, c -> {
            JsonObject offer = c.store.find("offers", "offerId", c.s("offerId"));
            if (offer == null) {
                return c.fail("报价不存在");
            }
            // mark "0" deletes the offer from the shop's lists (IOrder.deleteOffer), "5" withdraws it
            if ("0".equals(c.s("mark"))) {
                c.store.remove("offers", "offerId", c.s("offerId"));
                return c.ok("data", new com.google.gson.JsonPrimitive(true));
            }
            offer.addProperty("offerState", OFFER_CANCELLED);
            offer.addProperty("offerStateDescription", "已取消");
            return c.ok("data", new com.google.gson.JsonPrimitive(true));
        });
        r.v1("ims.bid.bidding.offer.take.part.in.list", GUID, BidOps::takePartInList);
        r.v1("ims.bid.bidding.details.offer.base", GUID, c -> {
            JsonObject offer = c.store.find("offers", "offerId", c.s("offerId"));
            return offer == null ? c.fail("报价不存在") : c.ok("data", offerDetails(c, offer));
        });
        r.v1("ims.bid.grab.getFeature", GUID, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("serviceModule", c.s("serviceModule"));
            data.addProperty("content", Json.str(Json.child(c.business(), "_features"), c.s("serviceModule")));
            return c.ok("data", data);
        });
        r.v1("ims.bid.grab.updateFeature", GUID, c -> {
            Json.child(c.business(), "_features").addProperty(c.s("serviceModule"), c.s("content"));
            return c.ok();
        });
    }

    private static boolean offeredByMe(Call c, String orderNumber) {
        String me = Json.str(c.business(), "businessId");
        for (JsonObject o : c.store.rows("offers", x -> true)) {
            if (orderNumber.equals(Json.str(o, "orderNumber")) && me.equals(Json.str(o, "businessId"))
                    && !OFFER_CANCELLED.equals(Json.str(o, "offerState"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject biddingList(Call c) {
        List<JsonObject> rows = c.store.rows("biddings", b -> "1".equals(Json.str(b, "biddingState"))
                && Json.matches(b, "serviceModule", c.s("serviceModule"))
                && Json.matches(b, "thePrice", c.s("thePrice"))
                && Json.matches(b, "vehicleNum", c.s("vehicleNum"))
                && Json.matches(b, "serviceMode", c.s("serviceMode"))
                && Json.matches(b, "allowContact", c.s("allowContact"))
                && Json.matches(b, "customer", c.s("customer"))
                && Json.matches(b, "client", c.s("client"))
                && !offeredByMe(c, Json.str(b, "orderNumber")));
        if (c.s("orderBy").startsWith("dist")) {
            rows.sort(Comparator.comparingDouble(b -> Double.parseDouble(Json.str(b, "distance"))));
        } else {
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        }
        long now = System.currentTimeMillis();
        for (JsonObject b : rows) {
            b.addProperty("nowTime", now);
        }
        return c.page("data", rows);
    }

    /** The bidding's own fields as a BiddingOrderBase. */
    private static JsonObject base(JsonObject bidding) {
        JsonObject base = Json.pub(bidding).getAsJsonObject();
        base.addProperty("orderNum", Json.str(bidding, "orderNumber"));
        return base;
    }

    /** RepairInfoDto / MaintainInfoDto / CarInsuranceInfoDto of a bidding. */
    static JsonObject kindDetail(JsonObject bidding) {
        JsonObject detail = Json.child(bidding, "_detail").deepCopy();
        String kind = Json.str(bidding, "_kind");
        if ("repair".equals(kind)) {
            detail.add("repairBase", base(bidding));
        } else if ("maintain".equals(kind)) {
            detail.add("biddingBase", base(bidding));
        } else {
            detail.add("carInsuranceBase", base(bidding));
        }
        return detail;
    }

    private static String detailKey(String kind) {
        if ("repair".equals(kind)) {
            return "repairBidingDetailsBase";
        }
        return "maintain".equals(kind) ? "maintainBiddingDetailsBase" : "carInsuranceBiddingDetailsBase";
    }

    private static JsonObject myOffer(Call c, String orderNumber) {
        String me = Json.str(c.business(), "businessId");
        JsonObject found = null;
        for (JsonObject o : c.store.rows("offers", x -> true)) {
            if (orderNumber.equals(Json.str(o, "orderNumber")) && me.equals(Json.str(o, "businessId"))) {
                found = o;
            }
        }
        return found;
    }

    /** One name, three response classes: the answer carries all of their fields. */
    private static JsonObject biddingDetails(Call c) {
        JsonObject b = c.store.find("biddings", "orderNumber", c.s("orderNumber"));
        if (b == null) {
            return c.fail("竞价不存在");
        }
        JsonObject data = Json.pub(b).getAsJsonObject();
        JsonObject offer = myOffer(c, c.s("orderNumber"));
        if (offer != null) {
            for (Map.Entry<String, JsonElement> e : Json.pub(offer).getAsJsonObject().entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        data.add(detailKey(Json.str(b, "_kind")), kindDetail(b));
        return c.ok("data", data);
    }

    private static JsonObject preciseItem(Call c) {
        JsonObject b = c.store.find("biddings", "orderNumber", c.s("orderNumber"));
        if (b == null) {
            return c.fail("竞价不存在");
        }
        JsonObject data = new JsonObject();
        JsonObject precise = Json.child(b, "_detail");
        data.addProperty("precise", precise.has("precise") ? precise.get("precise").getAsInt() : 0);
        data.add("items", precise.has("preciseItems") ? precise.get("preciseItems") : new JsonArray());
        JsonObject info = Json.child(precise, "repairOrderInfo");
        data.add("faults", info.has("faults") ? info.get("faults") : new JsonArray());
        return c.ok("data", data);
    }

    private static JsonObject offer(Call c) {
        JsonObject b = c.store.find("biddings", "orderNumber", c.s("orderNumber"));
        if (b == null) {
            return c.fail("竞价不存在");
        }
        JsonElement info = c.json("offerInfo");
        JsonElement items = c.json("items");
        JsonObject offer = myOffer(c, c.s("orderNumber"));
        if (offer == null || OFFER_CANCELLED.equals(Json.str(offer, "offerState"))) {
            offer = new JsonObject();
            offer.addProperty("offerId", c.store.nextId("OF"));
            offer.addProperty("orderNumber", c.s("orderNumber"));
            offer.addProperty("businessId", Json.str(c.business(), "businessId"));
            offer.addProperty("technicianId", Json.str(c.user, "staffId"));
            c.store.list("offers").add(offer);
        }
        offer.addProperty("offerState", OFFER_WAITING);
        offer.addProperty("offerStateDescription", "待用户选择");
        offer.addProperty("createTime", System.currentTimeMillis());
        JsonObject infoObj = info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
        offer.addProperty("price", Json.str(infoObj, "price"));
        offer.add("_offerInfo", infoObj);
        offer.add("_items", items != null && items.isJsonArray() ? items : new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        data.addProperty("description", "报价成功");
        return c.ok("data", data);
    }

    /** OfferDetailsBaseDto from what was posted with the offer. */
    static JsonObject offerDetails(Call c, JsonObject offer) {
        JsonObject bidding = c.store.find("biddings", "orderNumber", Json.str(offer, "orderNumber"));
        // an insurance request quoted outside the biddings (the app's quotedPrice) has its offer too
        JsonObject request = bidding != null ? null : c.store.find("insuranceRequests", "orderNumber", Json.str(offer, "orderNumber"));
        JsonObject base = Json.child(offer, "_offerInfo").deepCopy();
        base.addProperty("id", Json.str(offer, "offerId"));
        base.addProperty("orderNumber", Json.str(offer, "orderNumber"));
        base.addProperty("businessId", Json.str(offer, "businessId"));
        base.addProperty("technicianId", Json.str(offer, "technicianId"));
        base.addProperty("offerState", Json.str(offer, "offerState"));
        base.addProperty("readState", 0);
        base.add("createTime", offer.get("createTime"));
        base.add("businessInfo", confirmBusiness(c.store.find("businesses", "businessId", Json.str(offer, "businessId"))));
        String kind = bidding != null ? Json.str(bidding, "_kind") : request != null ? "insurance" : "repair";
        if (bidding != null) {
            for (String f : new String[]{"serviceModule", "serviceItem", "serviceItemBean", "expireTime"}) {
                if (bidding.has(f) && !base.has(f)) {
                    base.add(f, bidding.get(f));
                }
            }
        }
        JsonElement items = Json.arr(offer, "_items");
        JsonObject dto = new JsonObject();
        dto.add("biddingOfferBase", base);
        JsonObject data = new JsonObject();
        data.addProperty("serviceModule", bidding == null ? null : Json.str(bidding, "serviceModule"));
        if ("maintain".equals(kind)) {
            dto.add("biddingOrderBase", bidding == null ? null : base(bidding));
            dto.add("maintainItemList", maintainCategories(items.getAsJsonArray(), base));
            data.add("maintainOfferDetailsBase", dto);
        } else if ("insurance".equals(kind)) {
            dto.add("carInsuranceOrder", bidding == null ? InsuranceOps.insuredCar(request) : Json.child(Json.child(bidding, "_detail"), "carInsuranceFile"));
            dto.add("offerItemList", items);
            data.add("carInsuranceOfferDetailsBase", dto);
        } else {
            dto.add("offerItem", items);
            data.add("repairOfferDetailsBase", dto);
        }
        return data;
    }

    /**
     * The posted maintenance items (MaintainOfferItemDto: item, type, typeDesc, add, materials) as
     * the offer's details read them: categories {typeName, type, itemList} of MaintainProjectItem,
     * and the sums of the materials (price x count) and the labour (price x hours) into the base.
     */
    private static JsonArray maintainCategories(JsonArray items, JsonObject base) {
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        BigDecimal material = BigDecimal.ZERO;
        BigDecimal labour = BigDecimal.ZERO;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject category = categories.computeIfAbsent(Json.str(item, "type"), type -> {
                JsonObject cat = new JsonObject();
                cat.addProperty("typeName", Json.str(item, "typeDesc"));
                cat.add("type", whole(item, "type"));
                cat.add("itemList", new JsonArray());
                return cat;
            });
            JsonObject project = new JsonObject();
            project.add("id", whole(item, "id"));
            project.addProperty("item", Json.str(item, "item"));
            project.add("add", whole(item, "add"));
            project.add("createTime", whole(item, "createTime"));
            JsonArray materials = new JsonArray();
            JsonElement posted = item.get("materials");
            for (JsonElement m : posted != null && posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray()) {
                JsonObject in = m.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.add("materialId", whole(in, "materialId"));
                out.add("offerItemId", whole(in, "offerItemId"));
                out.addProperty("material", Json.str(in, "material"));
                out.add("materialNum", whole(in, "materialNum"));
                for (String f : new String[]{"materialPrice", "hourPrice", "hour"}) {
                    out.addProperty(f, Json.str(in, f));
                }
                out.addProperty("originalMaterialPrices", Json.str(in, "materialPrice"));
                out.addProperty("originalHourPrice", Json.str(in, "hourPrice"));
                material = material.add(amount(in, "materialPrice").multiply(amount(in, "materialNum")));
                labour = labour.add(amount(in, "hourPrice").multiply(amount(in, "hour")));
                materials.add(out);
            }
            project.add("materials", materials);
            category.getAsJsonArray("itemList").add(project);
        }
        base.addProperty("totalMaterial", material.setScale(2, RoundingMode.HALF_UP).toPlainString());
        base.addProperty("totalHour", labour.setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray out = new JsonArray();
        categories.values().forEach(out::add);
        return out;
    }

    /** A field the app reads as a whole number: the number, or null when it is none. */
    private static JsonElement whole(JsonObject o, String field) {
        String v = Json.str(o, field);
        return v != null && v.trim().matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(v.trim())) : JsonNull.INSTANCE;
    }

    /** A posted amount; blank or not a number counts as nothing. */
    private static BigDecimal amount(JsonObject o, String field) {
        try {
            return new BigDecimal(Json.str(o, field).trim());
        } catch (NullPointerException | NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static JsonObject confirmBusiness(JsonObject b) {
        JsonObject o = new JsonObject();
        if (b == null) {
            return o;
        }
        for (String f : new String[]{"headerImage", "address", "count", "evaluateLevel", "tel", "certifiedState", "gps", "abbreviation", "company", "shopHours"}) {
            if (b.has(f)) {
                o.add(f, b.get(f));
            }
        }
        // ConfirmOrderBusinessDto.id is an Int: the number of the shop id ("B1001" -> 1001)
        o.addProperty("id", Integer.parseInt(Json.str(b, "businessId").replaceAll("\\D", "")));
        return o;
    }

    private static JsonObject takePartInList(Call c) {
        String me = Json.str(c.business(), "businessId");
        String state = "0".equals(c.s("offerState")) ? "" : c.s("offerState");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject offer : c.store.rows("offers", o -> me.equals(Json.str(o, "businessId")) && Json.matches(o, "offerState", state))) {
            JsonObject b = c.store.find("biddings", "orderNumber", Json.str(offer, "orderNumber"));
            if (b == null || !Json.matches(b, "serviceModule", c.s("serviceModule")) || !Json.matches(b, "thePrice", c.s("thePrice"))) {
                continue;
            }
            JsonObject row = Json.pub(b).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : Json.pub(offer).getAsJsonObject().entrySet()) {
                row.add(e.getKey(), e.getValue());
            }
            row.addProperty("nowTime", System.currentTimeMillis());
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return c.page("data", rows);
    }
}
