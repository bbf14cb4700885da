package com.jallalor.mds.sdk.storeinfobean;

public class StoreInfo {
}
