/*
 * View side of the value-added information request; it receives only the data part of a successful
 * reply and inherits the base view and request-progress contracts.
 */
package com.jallalor.mds.sdk.pay;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;

/**
 * Description: 获取增购套餐
 */

public interface IGetValueAddedInfoView extends IBaseView, IHttpRequestProgress {

    void getValueAddedInfoSuccess(GetValueAddedInfoBean.DataBean data);
}
