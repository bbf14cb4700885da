/*
 * Describes one maintenance item of a scheme. It extends MaintainItemCategoryBean with interval
 * and mileage text, a material name and count, and original and current material, hour and total
 * prices. It also has flags marking a newly created item and a title row. The material and price
 * setters trim their input and keep null as null, while intervals and mileage are stored as given.
 * Instances can be serialized and copied with clone().
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.io.Serializable;

public class MaintainItemBean extends MaintainItemCategoryBean implements Serializable, Cloneable {
    private String schemeNumber;
    /**
     * Unlike the fields below, intervals and mileage have setters that store the value untrimmed.
     */
    private String intervals;
    private String mileage;

    private String materialName;
    private String materialNum;

    private String materialOriginalPrice;
    private String materialPrice;

    private String hourOriginalPrice;
    private String hourPrice;

    private String totalOriginalPrice;
    private String totalPrice;


    /**
     * Because the fields start with "is", the accessors are isNewItem/setNewItem and
     * isTitle/setTitle. Under JavaBeans naming these expose properties named newItem and title.
     */
    private boolean isNewItem;//是否是新建维修项目.
    private boolean isTitle;//是否是标题栏
    /**
     * A primitive long that reads 0 when never set.
     */
    private long createTime;

    /**
     * state is a boxed Integer, null until set or read from data that has it; getState() reads a
     * null state as 0.
     */
    private Integer state;

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getIntervals() {
        return intervals;
    }

    public void setIntervals(String intervals) {
        this.intervals = intervals;
    }

    public String getSchemeNumber() {
        return schemeNumber;
    }

    public void setSchemeNumber(String schemeNumber) {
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

    public String getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public void setTotalOriginalPrice(String totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice == null ? null : totalOriginalPrice.trim();
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice == null ? null : totalPrice.trim();
    }


    public boolean isNewItem() {
        return isNewItem;
    }

    public void setNewItem(boolean newItem) {
        isNewItem = newItem;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    /**
     * Example: a bean whose state was never set returns 0, the same as one set to 0, so callers
     * cannot tell the two apart through this getter.
     */
    public int getState() {
        return state == null ? 0 : state;
    }

    /**
     * Takes a primitive int, so once state is set it cannot be returned to null through this
     * setter.
     */
    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public MaintainItemBean clone() throws CloneNotSupportedException {
        // super.clone() makes a shallow field copy. The String and Integer fields are immutable,
        // so the copy and the original stay independent when later changed through setters.
        // Inherited fields are copied in the same shallow way.
        MaintainItemBean bean = (MaintainItemBean) super.clone();
        return bean;

    }
}
