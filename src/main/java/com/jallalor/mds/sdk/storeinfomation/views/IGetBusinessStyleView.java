/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives the updated business style bean.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.storeinfomation.bean.UpdateBusinessStyleBean;

public interface IGetBusinessStyleView extends IBaseView,IHttpRequestProgress {

   public void getBusinessStyleSuccess(UpdateBusinessStyleBean bean);

}
