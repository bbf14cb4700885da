package com.jallalor.mds.sdk.httpbean;

/**
 * Answer of binding a VCI device (ims.vci.bind).
 */
public class BindDeviceBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {

}
