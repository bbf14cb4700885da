/*
 * Callback reporting a chosen brand, its first letter and its list position.
 */
package com.jallalor.mds.sdk.repairdata;

public interface IBrandClick {
    void getBrandName(String firstLetter, String brandName, int position);
}
