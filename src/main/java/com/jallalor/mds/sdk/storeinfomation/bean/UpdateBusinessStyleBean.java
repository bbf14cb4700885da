/*
 * Response type that adds no fields or methods to BaseHttpRespond.
 */
package com.jallalor.mds.sdk.storeinfomation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class UpdateBusinessStyleBean extends BaseHttpRespond {
}
