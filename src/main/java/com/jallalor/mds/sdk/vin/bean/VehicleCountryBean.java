package com.jallalor.mds.sdk.vin.bean;

/**
 * A country entry of the vehicle list (group or child).
 */
public class VehicleCountryBean {
}
