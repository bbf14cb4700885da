package com.jallalor.mds.sdk.storeinfobean;

/**
 * Answer of the store information request (serviceno 14).
 */
public class StoreInfo {
}
