/*
 * Drives RepairDiscountFragment under Robolectric with one repair item holding a single material
 * row. Each test clicks the discount rows, types into the fields and calls fillDone. It then reads
 * the result either from the fill callback's captured offer or from the latest toast. open must
 * run first, because it builds the item list and quote info, registers the callback that writes
 * filled, and shows the fragment, and only then do the views exist. Tests that expect a fill call
 * describe before fillDone, since without a description fillDone stops at its description message.
 */
package com.belvevia.formaintenance.v4.repair.discount;

import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.MultiEditInputView;
import com.belvevia.formaintenance.v4.base.constant.ServiceMode;
import com.belvevia.formaintenance.v4.base.constant.ThePrice;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The confirm-quote screen's rules: the price is the items' material and labour sum plus the visit
 * fee, less a money discount or times a rate; a discount on a price that can't go lower and an
 * empty description are refused with the screen's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairDiscountRulesTest {
    /**
     * Written only by the fill callback, so it stays null whenever fillDone refuses the input.
     * JUnit makes a fresh test instance for each test, so no value carries over.
     */
    private RepairQuoteOfferInfo filled;

    /**
     * Material and labour prices go into the single material row, whose "2" is the count the
     * material price is multiplied by. visitPrice goes in as the quote info's third argument and
     * is added once to the sum.
     */
    private RepairDiscountFragment open(String materialPrice, String hourPrice, String visitPrice) {
        List<RepairOfferItemMaterialsDto> materials = new ArrayList<>();
        materials.add(new RepairOfferItemMaterialsDto(null, null, "前刹车片", "2", materialPrice, hourPrice, "1"));
        List<RepairOfferItemDto> items = new ArrayList<>();
        items.add(new RepairOfferItemDto(null, "刹车系统", "更换前刹车片", null, materials));
        RepairQuoteOfferInfo info = new RepairQuoteOfferInfo("", "1", visitPrice, null, "", "", "", "");
        RepairDiscountFragment fragment = RepairDiscountFragment.Companion.create(ThePrice.BID, ServiceMode.HomeDelivery.getValue(), items, info);
        // The callback returns Unit.INSTANCE because a Kotlin function type is being implemented
        // from Java.
        fragment.setOnOfferInfoFill((offerInfo, list) -> {
            filled = offerInfo;
            return Unit.INSTANCE;
        });
        Backend.open(fragment);
        return fragment;
    }

    /** fillDone leaves its progress dialog up for the success event; it is closed with the screen. */
    @After
    public void closeProgress() {
        CustomProgress.dismissDialog();
    }

    /**
     * The description text is what fillDone checks first, so tests that expect a filled offer must
     * call this.
     */
    private static void describe(RepairDiscountFragment fragment) {
        ((MultiEditInputView) fragment.getView().findViewById(R.id.multiEditBidding)).setContentText("更换前刹车片并检查刹车盘");
    }

    @Test
    public void theMoneyDiscountComesOffTheItemsAndVisitFee() {
        // 2 x 150 material + 80 labour + 20 visit fee = 400.00
        RepairDiscountFragment fragment = open("150", "80", "20");
        describe(fragment);
        // Choosing the money row makes etMoney an amount off: 400.00 - 50 = 350.00, reported with
        // discount type "1" and the undiscounted 400.00 as the original price.
        fragment.getView().findViewById(R.id.rlMoneyDiscount).performClick();
        ((EditText) fragment.getView().findViewById(R.id.etMoney)).setText("50");
        fragment.fillDone();
        assertEquals("400.00", filled.getOriginalPrice());
        assertEquals("1", filled.getDiscountType());
        assertEquals("350.00", filled.getPrice());
        assertEquals("更换前刹车片并检查刹车盘", filled.getDescription());
    }

    @Test
    public void aRateDiscountMultipliesThePrice() {
        RepairDiscountFragment fragment = open("150", "80", "20");
        describe(fragment);
        // A rate typed as 8.5 is stored as 0.85, and 400.00 × 0.85 = 340.00, reported with
        // discount type "2".
        fragment.getView().findViewById(R.id.rlDiscount).performClick();
        ((EditText) fragment.getView().findViewById(R.id.etDiscount)).setText("8.5");
        fragment.fillDone();
        assertEquals("2", filled.getDiscountType());
        assertEquals("0.85", filled.getDiscount());
        assertEquals("340.00", filled.getPrice());
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        RepairDiscountFragment fragment = open("150", "80", "20");
        // No describe call here, so fillDone shows the description prompt and never reaches the
        // callback.
        fragment.fillDone();
        assertEquals("请输入项目描述", ShadowToast.getTextOfLatestToast());
        assertNull(filled);
    }

    @Test
    public void noDiscountOnAPriceThatCanNotGoLower() {
        // 2 × 0 material + 0.01 labour + 0 visit fee totals 0.01, the floor named in the
        // zero-price test's message. Both discount rows therefore refuse to open, each with its
        // own message.
        RepairDiscountFragment fragment = open("0", "0.01", "0");
        fragment.getView().findViewById(R.id.rlMoneyDiscount).performClick();
        assertEquals("已经不能再优惠", ShadowToast.getTextOfLatestToast());
        fragment.getView().findViewById(R.id.rlDiscount).performClick();
        assertEquals("已经不能再打折了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZeroPriceIsRefused() {
        // All prices zero give a total of 0.00, below the 0.01 floor, so fillDone refuses it even
        // with a description set.
        RepairDiscountFragment fragment = open("0", "0", "0");
        describe(fragment);
        fragment.fillDone();
        assertEquals("实收金额最小¥0.01", ShadowToast.getTextOfLatestToast());
        assertNull(filled);
    }
}
