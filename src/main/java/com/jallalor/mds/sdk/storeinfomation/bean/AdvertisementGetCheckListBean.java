package com.jallalor.mds.sdk.storeinfomation.bean;

/**
 * An advertisement waiting for its check.
 */
public class AdvertisementGetCheckListBean {
}
