/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives the advertisement templates as a list of beans.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.storeinfomation.bean.AdvertisementDataBean;

import java.util.List;

public interface IGetAdvertisementTemplateView extends IBaseView,IHttpRequestProgress {

   public void getAdvertisementTemplateSuccess(List<AdvertisementDataBean> bean);

}
