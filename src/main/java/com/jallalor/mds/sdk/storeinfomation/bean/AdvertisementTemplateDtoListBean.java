package com.jallalor.mds.sdk.storeinfomation.bean;

/**
 * An advertisement template of a placement.
 */
public class AdvertisementTemplateDtoListBean {
}
