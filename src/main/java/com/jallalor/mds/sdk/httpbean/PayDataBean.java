/*
 * Holds the result of placing an order: a string request for one payment route, a
 * WeChatAppPayRequestBean for another, and a payType int.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * ================================================
 * 描述:下单之后返回处理结果类
 * ================================================
 */
public class PayDataBean {

    private String aliAppPayRequest;
    private WeChatAppPayRequestBean wechatAppPayRequest;
    /**
     * Defaults to 0 when unset; nothing in this class ties its value to which of the two request
     * fields is filled.
     */
    private int payType;

    public WeChatAppPayRequestBean getWechatAppPayRequest() {
        return wechatAppPayRequest;
    }

    public void setWechatAppPayRequest(WeChatAppPayRequestBean wechatAppPayRequest) {
        this.wechatAppPayRequest = wechatAppPayRequest;
    }

    public String getAliAppPayRequest() {
        return aliAppPayRequest;
    }

    public void setAliAppPayRequest(String aliAppPayRequest) {
        this.aliAppPayRequest = aliAppPayRequest;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
