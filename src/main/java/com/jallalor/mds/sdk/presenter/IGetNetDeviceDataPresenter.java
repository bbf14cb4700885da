/*
 * Requests network device data from a URL for a customer number.
 */
package com.jallalor.mds.sdk.presenter;

public interface IGetNetDeviceDataPresenter {

    void getNetDeviceData(String url, String customerno);
}
