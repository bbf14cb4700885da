package com.jallalor.mds.sdk.token;

/**
 * Answer of the token service: data is the JSON text of the token.
 */
public class ServiceResponseBean {
    private String data;

    /**
     * Null until the field is filled; this class declares no setter.
     */
    public String getData() {
        return data;
    }
}
