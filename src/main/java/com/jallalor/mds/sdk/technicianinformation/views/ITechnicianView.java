/*
 * View contract that takes any success payload as Object, plus a callback with no arguments for
 * failure.
 */
package com.jallalor.mds.sdk.technicianinformation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;

public interface ITechnicianView extends IBaseView, IHttpRequestProgress{

    void getInfoSuccess(Object infoBean);

    void getInfoFailed();

}
