/*
 * View contract for image uploads: the result arrives as an UploadImageBean through one callback,
 * alongside the base view and progress interfaces.
 */
package com.jallalor.mds.sdk.technicianinformation.views;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean;

public interface IGetUploadImageView extends IBaseView, IHttpRequestProgress {

    void getImageUrlResult(UploadImageBean uploadImageBean);

}
