/*
 * Fetches the current technician's certification record and routes the outcome to the view. The
 * constructor takes SharedFileUtils from the view, and its guid identifies the user in each GET.
 * The result code picks the callback. 10000 or 24024 delivers the bean, 24002 asks for a new
 * login, and any other code goes to HttpRespondCode.handleRespond. A token error also asks for a
 * new login.
 */
package com.jallalor.mds.sdk.technicianinformation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.technicianinformation.bean.TechnicianCertificationBean;
import com.jallalor.mds.sdk.technicianinformation.views.IGetTechnicianCertifiedInfoView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetTechnicianCertifiedInfoPresenter extends BasePresenter implements IGetTechnicianCertifiedInfoPresenter {
    private static final String METHOD = "ims.bid.certified.getTechnicianCertifiedInfo";
    private IGetTechnicianCertifiedInfoView mView;
    private SharedFileUtils mSharedFileUtils;

    public GetTechnicianCertifiedInfoPresenter(IGetTechnicianCertifiedInfoView mView) {
        this.mView = mView;
        // The view must supply a non-null SharedFileUtils here, because getTechnicianCertifiedInfo
        // reads the guid from it without a check.
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    @Override
    public void getTechnicianCertifiedInfo(String serverAddress) {
        Map<String, Object> map = new HashMap<>();
        map.put("method", METHOD);
        map.put("guid", mSharedFileUtils.getGuid());

        mOkHttpRequest.get(serverAddress, map, new DialogOkhttpCallback<TechnicianCertificationBean>(mView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, TechnicianCertificationBean bean) {
                // The base success handling runs first, and only then does the result code choose
                // what the view sees.
                super.onSuccess(response, bean);
                String result = bean.getResult();
                // 24024 is handled exactly like 10000, so the view gets the bean for either code.
                if ("10000".equals(result) || "24024".equals(result)) {
                    mView.getTechnicianCertifiedInfoSuccess(bean);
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
            public void onTokenError(Response response, int resultCode) {
                super.onTokenError(response, resultCode);
                // Unlike GetTechnicianCertifiedPresenter, a token error here also sends the view
                // to login again after the base handling.
                mView.loginAgain();
            }

        });
    }
}
