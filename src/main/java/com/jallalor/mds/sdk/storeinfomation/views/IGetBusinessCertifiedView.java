/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives a business certification result bean.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;

public interface IGetBusinessCertifiedView extends IBaseView,IHttpRequestProgress {

   public void getBusinessCertifiedSuccess(BusinessCertificationBean bean);

}
