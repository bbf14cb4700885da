package com.belvevia.formaintenance.module.common.repository.bean;

import java.io.Serializable;

/**
 * A price line of a scheme summary: the original price, the discount and what is charged.
 */
public class PriceClass implements Serializable {
    /**
     * All three prices are kept as the reply's text, and each may be null; parse them before any
     * sum or comparison.
     */
    private String originalPrice;
    private String discounts;
    private String price;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
