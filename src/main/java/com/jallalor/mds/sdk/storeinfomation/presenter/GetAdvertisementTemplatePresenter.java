/*
 * Requests the advertisement templates for the current guid and delivers the bean's data to an
 * IGetAdvertisementTemplateView. Construction caches the view's SharedFileUtils.
 * getAdvertisementTemplate sends only the method name and guid in a GET through the inherited
 * mOkHttpRequest with a DialogOkhttpCallback. On "10000" the view gets getData() rather than the
 * bean, "24002" and token errors call loginAgain, and other result codes go to HttpRespondCode.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.AdvertisementTemplateBean;
import com.jallalor.mds.sdk.storeinfomation.views.IGetAdvertisementTemplateView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetAdvertisementTemplatePresenter extends BasePresenter {


    private IGetAdvertisementTemplateView mView;
    private static final String METHOD = "ims.bid.certified.getAdvertisementTemplate";
    private SharedFileUtils mSharedFileUtils;

    public GetAdvertisementTemplatePresenter(IGetAdvertisementTemplateView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    public void getAdvertisementTemplate(String userUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());

        mOkHttpRequest.get(userUrl, params, new DialogOkhttpCallback<AdvertisementTemplateBean>(mView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, AdvertisementTemplateBean templateBean) {
                // The base onSuccess runs before any branching, so its handling happens for every
                // result code, including those routed to loginAgain or HttpRespondCode.
                super.onSuccess(response, templateBean);
                String result = templateBean.getResult();
                if ("10000".equals(result)) {
                    mView.getAdvertisementTemplateSuccess(templateBean.getData());
                } else if ("24002".equals(result)) {
                    mView.loginAgain();
                } else {
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
            }

            @Override
            public void onTokenError(Response response, int code) {
                // loginAgain is called after the base token handling has run, so the view reacts
                // after whatever the base callback does.
                super.onTokenError(response, code);
                mView.loginAgain();
            }
        });
    }

}
