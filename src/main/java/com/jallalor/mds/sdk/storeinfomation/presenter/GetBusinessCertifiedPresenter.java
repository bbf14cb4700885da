/*
 * Submits the business certification images after checking that all three are present, and reports
 * a successful submission to an IGetBusinessCertifiedView. The checks run in order: licence first,
 * then the front of the ID card, then the reverse. The first empty value shows a short toast and
 * returns before any request is built. Values that pass are sent with the method name and guid by
 * GET through the inherited mOkHttpRequest. Only "10000" reaches the view; every other result,
 * including "24002", goes to HttpRespondCode. A token error runs only the base handling, with no
 * loginAgain call.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;
import com.jallalor.mds.sdk.storeinfomation.views.IGetBusinessCertifiedView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetBusinessCertifiedPresenter extends BasePresenter {

    private IGetBusinessCertifiedView mView;
    private static final String METHOD = "ims.bid.certified.businessCertified";
    private SharedFileUtils mSharedFileUtils;

    public GetBusinessCertifiedPresenter(IGetBusinessCertifiedView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    public void getBusinessCertified(String userUrl, String businessLicense, String idCardFront, String idCardReverse) {
        // TextUtils.isEmpty treats null and "" alike, so either one stops the call. Only one toast
        // appears even if several images are missing; with all three empty, only the licence
        // prompt is shown.
        if (TextUtils.isEmpty(businessLicense)) {
            ToastUtils.show(mView.getActivity(), "请上传营业执照", Toast.LENGTH_SHORT);
            return;
        } else if (TextUtils.isEmpty(idCardFront)) {
            ToastUtils.show(mView.getActivity(), "请上传手持身份证正面照", Toast.LENGTH_SHORT);
            return;
        } else if (TextUtils.isEmpty(idCardReverse)) {
            ToastUtils.show(mView.getActivity(), "请上传手持身份证反面照", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("businessLicense", businessLicense);
        params.put("idCardFront", idCardFront);
        params.put("idCardReverse", idCardReverse);


        mOkHttpRequest.get(userUrl, params, new DialogOkhttpCallback<BusinessCertificationBean>(mView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, BusinessCertificationBean businessCertificationBean) {
                super.onSuccess(response, businessCertificationBean);
                String result = businessCertificationBean.getResult();
                if ("10000".equals(result)) {
                    mView.getBusinessCertifiedSuccess(businessCertificationBean);
                } else {
                    // Result "24002" also lands here, since this callback has no separate branch
                    // for it.
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
            }
        });
    }

}
