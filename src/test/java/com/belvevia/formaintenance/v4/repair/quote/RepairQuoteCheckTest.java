/*
 * Calls checkError from RepairQuotePresenter.kt directly, with no Android runtime, on item lists
 * built by oneItem. It returns a message when the offer can't go on and null when it can. The
 * price mode decides whether blank prices count as a problem.
 */
package com.belvevia.formaintenance.v4.repair.quote;

import com.belvevia.formaintenance.v4.base.constant.ThePrice;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto;
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The quote screen's own checks before an offer is sent (RepairQuotePresenter.nextStep). */
public class RepairQuoteCheckTest {

    /**
     * Builds one item with a single material row of count "1" and the given prices; an empty
     * string is a price left blank.
     */
    private static List<RepairOfferItemDto> oneItem(String materialPrice, String hourPrice) {
        List<RepairOfferItemMaterialsDto> materials = new ArrayList<>();
        materials.add(new RepairOfferItemMaterialsDto(null, null, "刹车片", "1", materialPrice, hourPrice, "1"));
        List<RepairOfferItemDto> items = new ArrayList<>();
        items.add(new RepairOfferItemDto(null, "更换刹车片", "更换刹车片", null, materials));
        return items;
    }

    @Test
    public void anOfferWithoutItemsIsRefused() {
        // An empty item list fails with the add-item message.
        assertEquals("请添加项目", RepairQuotePresenterKt.checkError(Collections.<RepairOfferItemDto>emptyList(), ThePrice.BID));
    }

    @Test
    public void aBidNeedsItsPricesButAFixedPriceGrabDoesNot() {
        String error = RepairQuotePresenterKt.checkError(oneItem("", ""), ThePrice.BID);
        // Only the start and end of the message are fixed, since its middle names the item.
        assertTrue(error, error.startsWith("请输入项目") && error.endsWith("材料单价"));
        // The same blank prices pass under FIXED, so the price check applies to BID only.
        assertNull(RepairQuotePresenterKt.checkError(oneItem("", ""), ThePrice.FIXED));
        assertNull(RepairQuotePresenterKt.checkError(oneItem("120", "80"), ThePrice.BID));
    }

    @Test
    public void anItemWithoutMaterialsIsRefused() {
        List<RepairOfferItemDto> items = oneItem("120", "80");
        // With its materials emptied, the item fails on the missing material list even though its
        // prices would pass.
        items.get(0).setMaterials(new ArrayList<RepairOfferItemMaterialsDto>());
        String error = RepairQuotePresenterKt.checkError(items, ThePrice.BID);
        assertTrue(error, error.startsWith("请添加项目") && error.endsWith("材料"));
    }
}
