package com.belvevia.formaintenance.insurance;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.module.insurance.InsturanceDiscountFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem;
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J23 quote an insurance request: the quote built on the price screen (insurer, total) goes to
 * InsturanceDiscountFragment ("确认报价"); a discount of 10 is refused as the screen says, a
 * discount of 8.5 lowers the price to 85 % and the submit (SubmitClickListener) stores the quote
 * on the request, which is then quoted.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceQuoteJobTest {
    private static final String REQUEST = "BD202612130005";
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void aDiscountedQuoteIsCheckedAndStoredOnTheRequest() {
        QuotedInfo quote = new QuotedInfo();
        quote.setOrderNumber(REQUEST);
        quote.setInsuranceCompany(new PublishServiceItem(null, null, null, "中国平安", "IC01", null, null, null, null));
        quote.setInsuranceNum("IC01");
        quote.setPrice(5000.0);
        quote.setOriginalPrice(5000.0);
        InsturanceDiscountFragment discount = new InsturanceDiscountFragment();
        discount.quotedInfo(quote);
        LightActivity host = Backend.openLight(discount);
        EditText percent = host.findViewById(R.id.etDiscount);
        TextView submit = host.findViewById(R.id.btSubmit);
        assertEquals("确认报价", submit.getText().toString());

        ((CheckBox) host.findViewById(R.id.cbDiscount)).setChecked(true);
        percent.setText("10");
        submit.performClick();
        assertEquals("折扣必须小于10折", ShadowToast.getTextOfLatestToast());

        percent.setText("8.5");
        assertEquals("￥4250.00", ((TextView) host.findViewById(R.id.tvDiscountPrice)).getText().toString());
        submit.performClick();
        waitFor(() -> "报价成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject request = request();
        assertEquals(2, request.get("state").getAsInt());
        JsonObject stored = request.getAsJsonObject("_quotedInfo");
        assertEquals(4250.0, stored.get("price").getAsDouble(), 0.001);
        assertEquals(8.5, stored.get("discount").getAsDouble(), 0.001);
        assertEquals("中国平安", stored.getAsJsonObject("insuranceCompany").get("name").getAsString());
    }

    private JsonObject request() {
        for (JsonElement e : session.server.store().list("insuranceRequests")) {
            if (REQUEST.equals(e.getAsJsonObject().get("orderNumber").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no request " + REQUEST);
    }
}
