/*
 * Holds a read-DTC function entry's caption, function and id as plain strings; the clear-DTC
 * function subclass reuses these same fields unchanged.
 */
package com.jallalor.mds.sdk.xml.model;

/**
 * A read-DTC function of a system menu.
 */
public class ReadDtcFunctionBean {
    private String caption;

    private String function;

    private String id;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setId(String id) {
        this.id = id;
    }
}
