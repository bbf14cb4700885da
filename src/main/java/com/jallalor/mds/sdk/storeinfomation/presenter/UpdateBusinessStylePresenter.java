/*
 * Uploads the store's style photos and returns the reply bean to an IGetBusinessStyleView.
 * getBusinessStyleInfo first requires storeDisplay; if it is empty, it shows a toast and returns
 * without a request. Otherwise it puts the method name, guid and all five photo values into the
 * map and sends a GET through the inherited mOkHttpRequest with a SimpleOkHttpCallback. Result
 * "10000" passes the bean to getBusinessStyleSuccess, "24002" and token errors call loginAgain,
 * and any other code goes to HttpRespondCode.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.storeinfomation.bean.UpdateBusinessStyleBean;
import com.jallalor.mds.sdk.storeinfomation.views.IGetBusinessStyleView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UpdateBusinessStylePresenter extends BasePresenter {
    private IGetBusinessStyleView mView;
    private static final String METHOD = "ims.bid.business.updateBusinessStyle";
    private SharedFileUtils mSharedFileUtils;

    public UpdateBusinessStylePresenter(IGetBusinessStyleView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * Only storeDisplay is required. storeDoor, workPosition, storeEnvironment and
     * customerRestArea go into the map unchecked, so null or "" values for them still lead to a
     * request.
     */
    public void getBusinessStyleInfo(String userUrl, String storeDisplay, String storeDoor, String workPosition, String storeEnvironment, String customerRestArea) {
        if (TextUtils.isEmpty(storeDisplay)) {
            ToastUtils.show(mView.getActivity(), "请上传店铺展示照", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("storeDisplay", storeDisplay);
        params.put("storeDoor", storeDoor);
        params.put("workPosition", workPosition);
        params.put("storeEnvironment", storeEnvironment);
        params.put("customerRestArea", customerRestArea);

        mOkHttpRequest.get(userUrl, params, new SimpleOkHttpCallback<UpdateBusinessStyleBean>(mView.getActivity()) {

            @Override
            public void onSuccess(Response response, UpdateBusinessStyleBean updateBusinessStyleBean) {
                super.onSuccess(response, updateBusinessStyleBean);
                String result = updateBusinessStyleBean.getResult();
                if ("10000".equals(result)) {
                    mView.getBusinessStyleSuccess(updateBusinessStyleBean);
                } else if ("24002".equals(result)) {
                    mView.loginAgain();
                } else {
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // A transport error gets only the base handling; no view method is called.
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
