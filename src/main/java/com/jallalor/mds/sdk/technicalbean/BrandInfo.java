package com.jallalor.mds.sdk.technicalbean;

public class BrandInfo {
}
