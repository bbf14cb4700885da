/*
 * Builds MaterialGoods from JSON with Gson and converts them with formateToMaintainMaterials,
 * which also takes a scheme id and a project name. It then checks the price strings the conversion
 * produces for a fully priced good and for an empty one. With discount type 0, each original price
 * equals the matching actual price.
 */
package com.belvevia.formaintenance.maintain;

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial;
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods;
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoodsKtKt;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Shop goods picked into a maintenance scheme (MaterialGoodsKt): a material costs its unit price
 * times its quantity, labour its unit price times its hours, with no discount yet; a good without
 * quantity or prices costs nothing.
 */
public class SchemeMaterialPriceTest {

    @Test
    public void pickedGoodsArePricedByQuantityAndHours() {
        // The "1" comes back as getMid() and "更换机油" as getMaintainSchemeProjectDin() on each
        // material.
        List<MaintainSchemeProjectMaterial> materials = MaterialGoodsKtKt.formateToMaintainMaterials(Arrays.asList(
                good("{id:1,name:'嘉实多极护 5W-40 4L',materialUnitPrice:'368',materialNum:2,materialDiscountType:'0',"
                        + "hourUnitPrice:'60',hourNum:'1.5',hourDiscountType:0}"),
                good("{id:2,name:'曼牌机滤 W719/45'}")), "1", "更换机油");

        MaintainSchemeProjectMaterial oil = materials.get(0);
        assertEquals("1", oil.getMid());
        // The material price is 368 × 2 = 736, formatted with two decimals.
        assertEquals("736.00", oil.getCop());
        assertEquals("736.00", oil.getCap());
        // The labour price is 60 × 1.5 = 90, formatted as "90.00".
        assertEquals("90.00", oil.getHop());
        assertEquals("90.00", oil.getHap());
        // A given hour unit price keeps its text "60", while a missing one comes back as "0.00".
        assertEquals("60", oil.getHup());
        assertEquals("更换机油", oil.getMaintainSchemeProjectDin());

        MaintainSchemeProjectMaterial filter = materials.get(1);
        assertNull(filter.getCct());
        // A good with no price fields is priced at "0.00" rather than left null.
        assertEquals("0.00", filter.getCop());
        assertEquals("0.00", filter.getHop());
        assertEquals("0.00", filter.getHup());
    }

    private static MaterialGoods good(String json) {
        // Gson's fromJson(String) reads leniently, which accepts the unquoted names and
        // single-quoted values used above.
        return new Gson().fromJson(json, MaterialGoods.class);
    }
}
