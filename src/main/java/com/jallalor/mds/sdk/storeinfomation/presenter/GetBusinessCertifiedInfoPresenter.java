/*
 * Loads the store's business certification info and returns the whole BusinessCertificationBean to
 * an IGetBusinessCertifiedInfoView. The view supplies the SharedFileUtils at construction. Each
 * getBusinessCertifiedInfo call sends the method name and guid by GET through the inherited
 * mOkHttpRequest. Results "10000" and "24024" both reach getBusinessCertifiedInfoSuccess, "24002"
 * and token errors trigger loginAgain, and everything else goes to HttpRespondCode.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;
import com.jallalor.mds.sdk.storeinfomation.views.IGetBusinessCertifiedInfoView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetBusinessCertifiedInfoPresenter extends BasePresenter {

    private IGetBusinessCertifiedInfoView mView;
    private static final String METHOD = "ims.bid.certified.getBusinessCertifiedInfo";
    private SharedFileUtils mSharedFileUtils;

    public GetBusinessCertifiedInfoPresenter(IGetBusinessCertifiedInfoView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    public void getBusinessCertifiedInfo(String userUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());

        mOkHttpRequest.get(userUrl, params, new DialogOkhttpCallback<BusinessCertificationBean>(mView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, BusinessCertificationBean getBusinessCertificationBean) {
                super.onSuccess(response, getBusinessCertificationBean);
                String result = getBusinessCertificationBean.getResult();
                // Because "24024" shares the success path, the view gets the bean for both codes
                // and can read getResult() itself to tell them apart.
                if ("10000".equals(result) || "24024".equals(result)) {
                    mView.getBusinessCertifiedInfoSuccess(getBusinessCertificationBean);
                } else if ("24002".equals(result)) {
                    mView.loginAgain();
                } else {
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // A transport error gets only the base handling; the view is not called.
                super.onError(response, errorCode, e);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                mView.loginAgain();
            }

        });
    }
}
