package com.jallalor.mds.sdk.technicalbean;

/**
 * Answer of the vehicle brand list request (serviceno 20).
 */
public class BrandInfo {
}
