/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives the business certification info bean.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;

public interface IGetBusinessCertifiedInfoView extends IBaseView,IHttpRequestProgress {

   public void getBusinessCertifiedInfoSuccess(BusinessCertificationBean bean);

}
