/*
 * Plain holder of one wash order's fields, each with a getter and a setter and no logic. It is
 * Serializable, and its nested WashCardsBean and WashVehicleInfo implement Serializable too, as
 * Java serialization of the whole order needs; the card list's own class must also be serializable
 * when set.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import java.io.Serializable;

/**
 * A car-wash order, as the order lists and the order detail show it.
 */
public class WashOrderBean implements Serializable {
    private String id;
    private String userName;
    private String category;
    private String businessId;
    /**
     * May stay null when no cards were set; readers should not assume an empty list.
     */
    private java.util.List<WashCardsBean> carwashCard;
    private WashVehicleInfo vehicleInfo;
    /**
     * Prices are kept as the strings received, so any sum or comparison must parse them first.
     */
    private String originalPrice;
    private String price;
    private String arriveTime;
    /**
     * The lower-case n makes the bean property ordernum (getOrdernum), not orderNum, for anything
     * that reads it by name.
     */
    private String ordernum;
    private String payType;
    private String createTime;
    /**
     * A boxed Integer that is null until set, so unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer orderState;
    private String reason;
    /**
     * Like createTime and arriveTime, a time kept as a string; no format is enforced here.
     */
    private String refundTime;
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public java.util.List<WashCardsBean> getCarwashCard() {
        return carwashCard;
    }

    public void setCarwashCard(java.util.List<WashCardsBean> carwashCard) {
        this.carwashCard = carwashCard;
    }

    public WashVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(WashVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
