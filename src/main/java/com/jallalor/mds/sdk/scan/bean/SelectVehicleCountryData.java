/*
 * Declares only a private countryName field, with no accessors.
 */
package com.jallalor.mds.sdk.scan.bean;

public class SelectVehicleCountryData {

    private String countryName;

}
