/*
 * Callback contract for a shop banner screen's presenter. It has a result method and a failure
 * method for each of three steps: fetching the advertisement template, uploading a shop icon and
 * committing the banner. Result methods carry a success flag and the response; failure methods
 * carry only an error message.
 */
package com.belvevia.formaintenance.activity.banner;

import com.belvevia.formaintenance.module.common.base.IBaseMvpView;
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

public interface ShopBannerView extends IBaseMvpView {
    void shopBannerResult(boolean success, AdvertisementGetTemplateResponse response);

    void shopIconupLoadCommitResult(boolean success, GrabUploadFileResponse response);

    void shopBannerCommitResult(boolean success, BaseV1Resp response);

    void shopBannerResultFail(String errMsg);

    void shopIconupLoadResultFail(String errMsg);

    void shopBannerCommitResultFail(String errMsg);
}
