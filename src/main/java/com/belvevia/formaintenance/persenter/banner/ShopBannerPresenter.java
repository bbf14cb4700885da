/*
 * Backs the store banner screen by loading the advertisement template, uploading an image and
 * submitting an advertisement for creation or change. Every request carries a "method" key naming
 * the server operation, and all but the upload add the AppProperty guid. Each callback is built
 * with the Context the caller passes in and, once a response arrives, calls a matching success or
 * failure method on ShopBannerView. Server refusals pass the server's message on, while transport
 * errors pass a fixed network-error text.
 */
package com.belvevia.formaintenance.persenter.banner;

import android.content.Context;

import com.belvevia.formaintenance.activity.banner.ShopBannerView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShopBannerPresenter extends BasePresenter<ShopBannerView> {

    /**
     * @description 查询广告模板
     */
    public void getAdvertisementTemplate(Context context) {
        Map<String, Object> params = new HashMap<>(2);

        params.put("method", "ims.bid.certified.getAdvertisementTemplate");
        params.put("guid", AppProperty.Companion.getGuid());

        // The template is fetched with GET, unlike the image upload, which posts.
        OkHttpHelper.getInstance().get("https://api-grab.example/v1", params,
                new BaseCallback<AdvertisementGetTemplateResponse>(true, context) {

                    @Override
                    public void onSuccess(Response response,
                                          AdvertisementGetTemplateResponse resp) {
                        super.onSuccess(response, resp);
                        if (getMvpView() != null) {
                            if (resp.isSuccess()) {
                                // On success the whole response object goes to the view, not just
                                // one field of it.
                                getMvpView().shopBannerResult(true, resp);
                            } else {
                                getMvpView().shopBannerResultFail(resp.getMessage());
                            }
                        }
                    }

                    // This override and the next only delegate to the base class and add no
                    // behaviour of their own.
                    @Override
                    public void onRequestBefore(Request request) {
                        super.onRequestBefore(request);

                    }

                    @Override
                    public void onRequestComplete(Response response) {
                        super.onRequestComplete(response);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            getMvpView().shopBannerResultFail("网络异常");
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    public void upLoadImage(String fileUrl, Context context) throws Exception {
        // The file is read and Base64-encoded before any request exists, so an encoding failure
        // leaves through this method's throws clause and nothing is sent.
        Map<String, Object> params = new HashMap<>(2);

        params.put("method", "ims.bid.base.uploadImage");
        // The whole image travels as one Base64 string, which is about four thirds of the file
        // size, so a 3 MB file becomes roughly 4 MB of parameter text; no guid is added to this
        // request.
        params.put("base64Image", CommonUtils.encodeBase64File(fileUrl));

        OkHttpHelper.getInstance().post("https://api-grab.example/v1", params,
                new BaseCallback<GrabUploadFileResponse>(true, context) {

                    @Override
                    public void onSuccess(Response response,
                                          GrabUploadFileResponse uploadResp) {
                        super.onSuccess(response, uploadResp);

                        if (getMvpView() != null) {
                            if (uploadResp.isSuccess()) {
                                // The full upload response is handed to the view on success.
                                getMvpView().shopIconupLoadCommitResult(true, uploadResp);

                            } else {
                                getMvpView().shopIconupLoadResultFail(uploadResp.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            getMvpView().shopBannerResultFail("网络异常");
                        }
                    }
                });
    }

    /**
     * 提交广告信息到服务器 新增广告和修改广告同用
     */
    public void addAdvertisement(String style, String putMedia, String place, String name, String advId, boolean isNew, Context context) {
        // The same call serves create and update: advertisementId is added only when isNew is
        // false, and for a new advertisement advId is ignored whatever it holds.
        Map<String, Object> params = new HashMap<>(2);

        params.put("method", "ims.bid.certified.addAdvertisement");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("styleImage", style);
        params.put("putMedia", putMedia);
        params.put("place", place);
        params.put("advertisementName", name);
        if (!isNew) {
            params.put("advertisementId", advId);
        }
        // Sent as GET with all the advertisement fields in the parameter map.
        OkHttpHelper.getInstance().get("https://api-grab.example/v1", params,
                new BaseCallback<BaseV1Resp>(true, context) {

                    @Override
                    public void onSuccess(Response response,
                                          BaseV1Resp baseV1Resp) {
                        super.onSuccess(response, baseV1Resp);
                        if (getMvpView() != null) {

                            if (baseV1Resp.isSuccess()) {
                                // The raw response object is passed on with the success flag.
                                getMvpView().shopBannerCommitResult(true, baseV1Resp);
                            } else {
                                getMvpView().shopBannerCommitResultFail(baseV1Resp.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        super.onError(response, errorCode, e);
                        if (getMvpView() != null) {
                            // Commit failures, server or transport, both end in
                            // shopBannerCommitResultFail, so the view handles them in one place.
                            getMvpView().shopBannerCommitResultFail("网络异常");
                        }
                    }
                });
    }

}
