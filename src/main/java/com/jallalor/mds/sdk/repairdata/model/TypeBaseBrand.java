/*
 * Holds a single nullable sort letter string with a getter and a setter.
 */
package com.jallalor.mds.sdk.repairdata.model;

public class TypeBaseBrand {
    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
