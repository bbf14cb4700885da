package com.belvevia.formaintenance.module.common.transferdata;

/**
 * Result of a WeChat payment, relayed by wxapi.WXPayEntryActivity: 0 paid, -1 failed, -2
 * cancelled.
 */
public class WxPayEvent {

    /**
     * Final, so a posted event's result cannot change while subscribers read it.
     */
    private final int code;

    public WxPayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
