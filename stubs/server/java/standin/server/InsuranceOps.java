/*
 * Part of the stand-in backend (test class path only): car-insurance requests (InsuranceServiceBean
 * records + "_items" PreCaseBean, "_license", "_paperwork", "_quotedInfo", "_policy"), insurers,
 * quotes and policy uploads. Request state: 1 waiting for a quote, 2 quoted.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class InsuranceOps {
    private InsuranceOps() {
    }

    static void register(Router r) {
        r.v1("ims.carInsurance.getBiddingList", GUID, c -> {
            List<JsonObject> rows = c.store.rows("insuranceRequests", q -> Json.matches(q, "type", c.s("type"))
                    && Json.matches(q, "state", "0".equals(c.s("state")) ? "" : c.s("state")));
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            return c.page("data", rows);
        });
        r.v1("ims.carInsurance.getAllInsuranceCompany", NONE, c -> c.all("data", c.store.rows("insuranceCompanies", x -> true)));
        r.v1("ims.carInsurance.business.getInsuranceItems", GUID, c -> part(c, "orderNumber", "insuranceItems", "_items"));
        r.v1("ims.carInsurance.business.getLicenseInfo", GUID, c -> part(c, "orderNum", "license", "_license"));
        r.v1("ims.carInsurance.business.getPaperworkInfo", GUID, c -> part(c, "orderNumber", "paperworkInfo", "_paperwork"));
        r.v1("ims.carInsurance.business.getQuotedInfo", GUID, c -> part(c, "orderNumber", "quotedInfo", "_quotedInfo"));
        r.v1("ims.carInsurance.order.detail", GUID, c -> {
            JsonObject q = request(c, "orderNumber");
            return q == null ? c.fail("订单不存在") : c.ok("data", q);
        });
        r.v1("ims.carInsurance.business.quotedPrice", GUID, InsuranceOps::quote);
        r.v1("ims.carInsurance.business.reQuotedPrice", GUID, InsuranceOps::quote);
        r.v1("ims.bid.insurance.uploadPolicy", GUID, InsuranceOps::policy);
        r.v1("ims.bid.insurance.reUploadPolicy", GUID, InsuranceOps::policy);
        r.v1("ims.carInsurance.business.uploadInsurancePolicy", GUID, InsuranceOps::policy);
        r.v1("ims.bid.insurance.getPolicy", GUID, InsuranceOps::getPolicy);
        r.v1("ims.carInsurance.business.getInsurancePolicy", GUID, InsuranceOps::getPolicy);
        r.v1("ims.carInsurance.business.uploadFile", NONE, c -> {
            JsonObject o = c.ok();
            o.addProperty("url", c.store.saveBase64(c.s("base64File")));
            return o;
        });
    }

    /** A request by orderNumber, or by orderNum (policies and licences are sent with orderNum). */
    private static JsonObject request(Call c, String param) {
        JsonObject q = c.store.find("insuranceRequests", "orderNumber", c.s(param));
        if (q == null) {
            // an order made from the request keeps the request's number in its detail
            JsonObject order = c.store.find("orders", "orderNum", c.s(param));
            String number = order == null ? null : Json.str(order, "biddingNumber");
            q = c.store.find("insuranceRequests", "orderNumber", number);
        }
        return q;
    }

    private static JsonObject part(Call c, String param, String field, String key) {
        JsonObject q = request(c, param);
        if (q == null) {
            return c.fail("订单不存在");
        }
        return q.has(key) ? c.ok(field, q.get(key)) : c.status24001();
    }

    private static JsonObject quote(Call c) {
        JsonObject q = request(c, "orderNumber");
        if (q == null) {
            return c.fail("订单不存在");
        }
        JsonObject info = new JsonObject();
        Json.copy(c.p, info, "insuranceNum", "description", "orderNumber");
        Json.copyNumbers(c.p, info, "originalPrice", "price", "discountType", "discount");
        // the insurer comes by its number (insuranceNum), its name beside it (insuranceCompany)
        JsonObject company = c.store.find("insuranceCompanies", "number", c.s("insuranceNum"));
        JsonObject pub = new JsonObject();
        pub.addProperty("num", c.s("insuranceNum"));
        pub.addProperty("name", company == null ? c.s("insuranceCompany") : Json.str(company, "name"));
        pub.addProperty("image", company == null ? null : Json.str(company, "img"));
        info.add("insuranceCompany", pub);
        JsonElement prices = c.json("itemPrices");
        info.add("itemPrice", prices != null && prices.isJsonArray() ? prices : null);
        info.addProperty("plateNum", Json.str(q, "plateNum"));
        info.addProperty("vehicleInfo", Json.str(q, "vehicleInfo"));
        info.addProperty("tel", Json.str(q, "tel"));
        info.addProperty("company", Json.str(c.business(), "company"));
        info.addProperty("headerImage", Json.str(c.business(), "headerImage"));
        info.addProperty("businessId", Json.str(c.business(), "businessId"));
        info.addProperty("state", 2);
        info.addProperty("createTime", System.currentTimeMillis());
        q.add("_quotedInfo", info);
        q.addProperty("state", 2);
        q.addProperty("stateDes", "已报价");
        // the app opens the quote's offer by quotedInfo.biddingId
        info.addProperty("biddingId", Json.str(offer(c, info, prices), "offerId"));
        return c.ok();
    }

    /**
     * The shop's offer on the request's bidding (read by ims.bid.bidding.details.offer.base): the
     * quoted prices with the insurer as the offer's service item, the items as offer items.
     */
    private static JsonObject offer(Call c, JsonObject info, JsonElement prices) {
        String businessId = Json.str(c.business(), "businessId");
        JsonObject offer = null;
        for (JsonObject o : c.store.rows("offers", o -> Json.matches(o, "orderNumber", c.s("orderNumber")))) {
            offer = businessId.equals(Json.str(o, "businessId")) ? o : offer;
        }
        if (offer == null) {
            offer = new JsonObject();
            offer.addProperty("offerId", c.store.nextId("OF"));
            offer.addProperty("orderNumber", c.s("orderNumber"));
            offer.addProperty("businessId", businessId);
            offer.addProperty("technicianId", Json.str(c.user, "staffId"));
            c.store.list("offers").add(offer);
        }
        offer.addProperty("offerState", BidOps.OFFER_WAITING);
        offer.addProperty("offerStateDescription", "待用户选择");
        offer.addProperty("createTime", System.currentTimeMillis());
        offer.addProperty("price", c.s("price"));
        JsonObject base = new JsonObject();
        Json.copy(c.p, base, "price", "originalPrice", "discountType", "discount", "description");
        base.add("serviceItemBean", info.get("insuranceCompany"));
        offer.add("_offerInfo", base);
        offer.add("_items", prices != null && prices.isJsonArray() ? prices : new JsonArray());
        return offer;
    }

    /**
     * The insured car of a request that is no bidding (BiddingCarInsuranceOrder, as an offer's
     * details read it): its type, plate, model and VIN.
     */
    static JsonObject insuredCar(JsonObject request) {
        JsonObject car = new JsonObject();
        car.add("type", request.get("type"));
        car.addProperty("orderNumber", Json.str(request, "orderNumber"));
        car.addProperty("plateNum", Json.str(request, "plateNum"));
        car.addProperty("vehicleName", Json.str(request, "vehicleInfo"));
        car.addProperty("vin", Json.str(request, "vin"));
        return car;
    }

    private static JsonObject policy(Call c) {
        JsonObject q = request(c, "orderNum");
        if (q == null) {
            return c.fail("订单不存在");
        }
        JsonObject p = Json.child(q, "_policy");
        Json.copy(c.p, p, "commercialMonadUrl", "commercialInvoiceUrl", "trafficMonadUrl", "trafficInvoiceUrl");
        p.addProperty("policyState", 1);
        p.addProperty("wrongInfo", "");
        return c.ok();
    }

    private static JsonObject getPolicy(Call c) {
        JsonObject q = request(c, c.has("orderNum") ? "orderNum" : "orderNumber");
        if (q == null) {
            return c.fail("订单不存在");
        }
        if (!q.has("_policy")) {
            return c.status24001();
        }
        JsonObject o = c.ok("insurancePolicy", q.get("_policy"));
        o.add("data", q.get("_policy"));
        return o;
    }
}
