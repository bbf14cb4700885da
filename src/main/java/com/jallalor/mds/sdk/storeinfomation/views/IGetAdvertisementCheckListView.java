/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives the advertisement check list as a list of beans.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.storeinfomation.bean.AdvertisementGetCheckListBean;

import java.util.List;

public interface IGetAdvertisementCheckListView extends IBaseView,IHttpRequestProgress {

   public void getAdvertisementCheckListSuccess(List<AdvertisementGetCheckListBean> bean);

}
