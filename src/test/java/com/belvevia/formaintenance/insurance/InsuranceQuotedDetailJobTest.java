package com.belvevia.formaintenance.insurance;

import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.common.repository.service.IServiceKt;
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem;
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J24 quote details: once the shop has quoted an insurance request (the app's quotedPrice call),
 * the quote details screen a message opens (InsturanceQuotedDetailFragment with the offer id)
 * shows that quote: total, insurer and the compulsory-insurance price.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceQuotedDetailJobTest {
    private static final String REQUEST = "BD202612130005";

    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void theStoredQuoteIsShownByItsOffer() {
        QuotedInfo quote = new QuotedInfo();
        quote.setOrderNumber(REQUEST);
        quote.setInsuranceCompany(new PublishServiceItem(null, null, null, "中国人保", "IC02", null, null, null, null));
        quote.setOriginalPrice(3200.0);
        quote.setPrice(3000.0);
        quote.setItemPrice(Arrays.asList(
                new CarInsuranceInfoDto.CarInsuranceItem(1, REQUEST, "交强险", 1, "", 1, 0, "", "950", ""),
                new CarInsuranceInfoDto.CarInsuranceItem(2, REQUEST, "车损险", 2, "150000", 3, 1, "", "2050", "")));
        assertTrue(IServiceKt.insuranceQuotedPrice(AppProperty.Companion.getRepository(), quote).blockingFirst().isSuccess());

        InsturanceQuotedDetailFragment detail = new InsturanceQuotedDetailFragment();
        detail.setFrgArgs(offerOf(REQUEST));
        LightActivity host = Backend.openLight(detail);
        TextView total = host.findViewById(R.id.tvTotalPriceVal);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("¥3000.00", total.getText().toString());
        assertEquals("中国人保", ((TextView) host.findViewById(R.id.tvInsuranceCompanyVal)).getText().toString());
        assertEquals("¥950.00", ((TextView) host.findViewById(R.id.tvTrafficPrice)).getText().toString());
    }

    private String offerOf(String orderNumber) {
        for (JsonElement e : session.server.store().list("offers")) {
            if (orderNumber.equals(e.getAsJsonObject().get("orderNumber").getAsString())) {
                return e.getAsJsonObject().get("offerId").getAsString();
            }
        }
        throw new AssertionError("no offer on " + orderNumber);
    }
}
