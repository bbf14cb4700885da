package com.jallalor.mds.sdk.storeinfomation.bean;

public class AdvertisementTemplateDtoListBean {
}
