package com.jallalor.mds.sdk.storeinfomation.bean;

/**
 * Answer of adding a store advertisement.
 */
public class AddAdvertisementBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {

}
