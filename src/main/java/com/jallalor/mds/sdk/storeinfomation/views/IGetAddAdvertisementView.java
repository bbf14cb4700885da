/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives the parsed add-advertisement bean.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.storeinfomation.bean.AddAdvertisementBean;

public interface IGetAddAdvertisementView extends IBaseView,IHttpRequestProgress {

   public void getAddAdvertisementSuccess(AddAdvertisementBean bean);

}
