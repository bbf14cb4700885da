/*
 * Holds one maintenance item's scheme number, material name and count, and its original and
 * current material and hour prices, all as text. It implements Serializable, so instances can be
 * written with Java serialization. Every String setter trims its input and keeps null as null, so
 * stored values never carry leading or trailing whitespace.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.io.Serializable;

public class JMaintainUpItem implements Serializable {
    /**
     * The constructor sets this to 0 rather than leaving it null, so getId returns null only after
     * an explicit setId(null).
     */
    private Integer id;

    private String schemeNumber;

    private String materialName;

    private String materialNum;

    private String materialOriginalPrice;

    private String materialPrice;

    private String hourOriginalPrice;

    private String hourPrice;

    public JMaintainUpItem() {
        this.id = 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSchemeNumber() {
        return schemeNumber;
    }

    public void setSchemeNumber(String schemeNumber) {
        // Trimming example: "  S001 " is stored as "S001". A null argument stays null instead of
        // throwing, and the other setters below follow the same rule.
        this.schemeNumber = schemeNumber == null ? null : schemeNumber.trim();
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName == null ? null : materialName.trim();
    }

    public String getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(String materialNum) {
        this.materialNum = materialNum == null ? null : materialNum.trim();
    }

    public String getMaterialOriginalPrice() {
        return materialOriginalPrice;
    }

    public void setMaterialOriginalPrice(String materialOriginalPrice) {
        // Prices are kept as strings and never parsed here, so any text is accepted, including
        // non-numeric values.
        this.materialOriginalPrice = materialOriginalPrice == null ? null : materialOriginalPrice.trim();
    }

    public String getMaterialPrice() {
        return materialPrice;
    }

    public void setMaterialPrice(String materialPrice) {
        this.materialPrice = materialPrice == null ? null : materialPrice.trim();
    }

    public String getHourOriginalPrice() {
        return hourOriginalPrice;
    }

    public void setHourOriginalPrice(String hourOriginalPrice) {
        this.hourOriginalPrice = hourOriginalPrice == null ? null : hourOriginalPrice.trim();
    }

    public String getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(String hourPrice) {
        this.hourPrice = hourPrice == null ? null : hourPrice.trim();
    }
}
