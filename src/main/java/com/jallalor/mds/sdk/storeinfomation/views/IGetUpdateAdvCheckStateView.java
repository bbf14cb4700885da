/*
 * Callback contract for a view that takes the base view and request-progress contracts and
 * receives a boolean, not a bean.
 */
package com.jallalor.mds.sdk.storeinfomation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;

public interface IGetUpdateAdvCheckStateView extends IBaseView,IHttpRequestProgress {

   public void getUpdateAdvCheckStateSuccess(boolean bean);

}
