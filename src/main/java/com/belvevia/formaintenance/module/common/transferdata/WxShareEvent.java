package com.belvevia.formaintenance.module.common.transferdata;

/**
 * Result of a WeChat share, relayed by wxapi.WXPayEntryActivity: 0 shared, otherwise WeChat's
 * error code.
 */
public class WxShareEvent {

    /**
     * Any non-zero code is a failure; success is 0 only.
     */
    private final int code;

    public WxShareEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
