/*
 * Holds one row of a price quotation: an insurance item name and id, a property, a unit price, the
 * quoted price, a drift value, a display type and an open flag. Prices are strings, and no
 * arithmetic happens here. The full constructor sets every field in one call. The no-argument one
 * leaves the strings null, the ints 0 and the flag false.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class QuotedPriceBean {//报价bean

    //    type 1 正常显示  2 免赔
    public final int TYPE_NORMAL = 1;
    /**
     * TYPE_NORMAL and TYPE_DEDUCTIBLES are final instance fields, not static ones, so they are
     * read through an object. type is a plain int and is never checked against them.
     */
    public final int TYPE_DEDUCTIBLES = 2;
    private String insuranceItem;//保险项目
    private int insuranceItemId;//保险项目 (免赔险id (自付rimb_ratio))
    private String property;//属性
    private String price;//项目单额（y)
    private String quotePrice;//报价
    private String drift;//浮动
    private int type;
    /**
     * The field name gives the accessors isOpen/setOpen, so under JavaBeans naming the property is
     * open.
     */
    private boolean isOpen;//是否开启

    public QuotedPriceBean() {
    }

    /**
     * Arguments map one to one onto the fields. price, quotePrice and drift are adjacent Strings,
     * so the compiler cannot catch them being passed in the wrong order.
     */
    public QuotedPriceBean(String insuranceItem, int insuranceItemId, String property, String price, String quotePrice, String drift, int type, boolean isOpen) {
        this.insuranceItem = insuranceItem;
        this.insuranceItemId = insuranceItemId;
        this.property = property;
        this.price = price;
        this.quotePrice = quotePrice;
        this.drift = drift;
        this.type = type;
        this.isOpen = isOpen;
    }

    public String getInsuranceItem() {
        return insuranceItem;
    }

    public void setInsuranceItem(String insuranceItem) {
        this.insuranceItem = insuranceItem;
    }

    public int getInsuranceItemId() {
        return insuranceItemId;
    }

    public void setInsuranceItemId(int insuranceItemId) {
        this.insuranceItemId = insuranceItemId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDrift() {
        return drift;
    }

    public void setDrift(String drift) {
        this.drift = drift;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(String quotePrice) {
        this.quotePrice = quotePrice;
    }
}
