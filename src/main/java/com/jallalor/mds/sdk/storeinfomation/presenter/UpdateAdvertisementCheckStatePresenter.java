/*
 * Asks the server to set the check state of one advertisement and passes the returned boolean to
 * an IGetUpdateAdvCheckStateView. The constructor caches the view's SharedFileUtils.
 * updateAdvertisementCheckState sends the method name, guid, advertisement id and state by GET
 * through the inherited mOkHttpRequest. On "10000" the view receives isData() rather than the
 * bean, "24002" and token errors call loginAgain, and other codes go to HttpRespondCode.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.AdvertisementUpdateCheckResponse;
import com.jallalor.mds.sdk.storeinfomation.views.IGetUpdateAdvCheckStateView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UpdateAdvertisementCheckStatePresenter extends BasePresenter {
    private IGetUpdateAdvCheckStateView mView;
    private static final String METHOD = "ims.bid.certified.updateAdvertisementCheckState";
    private SharedFileUtils mSharedFileUtils;

    public UpdateAdvertisementCheckStatePresenter(IGetUpdateAdvCheckStateView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * advertisementId and state are put into the map unchecked, so validating them is left to the
     * caller.
     */
    public void updateAdvertisementCheckState(String userUrl, String advertisementId, String state) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("advertisementId", advertisementId);
        params.put("state", state);

        mOkHttpRequest.get(userUrl, params, new DialogOkhttpCallback<AdvertisementUpdateCheckResponse>(mView.getActivity(), "") {

            @Override
            public void onSuccess(Response response, AdvertisementUpdateCheckResponse updateCheckStateBean) {
                super.onSuccess(response, updateCheckStateBean);
                String result = updateCheckStateBean.getResult();
                if ("10000".equals(result)) {
                    // Only the boolean reaches the view, so the success callback gets neither the
                    // result code nor any other field of the bean.
                    mView.getUpdateAdvCheckStateSuccess(updateCheckStateBean.isData());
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
                super.onTokenError(response, code);
                mView.loginAgain();
            }
        });
    }
}
