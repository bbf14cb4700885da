package com.jallalor.mds.sdk.protocol;

import java.util.Map;

/**
 * A reload instruction of a diagnosis step: the path to reload and the message to show.
 */
public class ReloadPathBean {
    /**
     * No setters or constructor: each field stays null until filled from parsed data.
     */
    private String activeInfo;

    /**
     * Message texts by key; null when the answer has none.
     */
    private Map<String, String> msg;

    private String msgTitle;

    private String reloadPath;

    public String getActiveInfo() {
        return activeInfo;
    }

    public Map<String, String> getMsg() {
        return msg;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getReloadPath() {
        return reloadPath;
    }
}
