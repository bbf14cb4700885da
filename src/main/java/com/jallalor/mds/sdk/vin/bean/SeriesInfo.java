package com.jallalor.mds.sdk.vin.bean;

/**
 * A vehicle series: name and number.
 */
public class SeriesInfo {
    private String name;

    private String number;

    public String getName() {
        return name;
    }

    /**
     * The number is kept as a string, so compare it as text, not as a number.
     */
    public String getNumber() {
        return number;
    }
}
