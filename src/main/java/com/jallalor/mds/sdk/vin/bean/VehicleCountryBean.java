package com.jallalor.mds.sdk.vin.bean;

public class VehicleCountryBean {
}
