/*
 * Sends a request that adds an advertisement and routes the server's reply to an
 * IGetAddAdvertisementView. The constructor caches the view's SharedFileUtils. Each
 * getAddAdvertisement call then reads the guid again and builds a parameter map with the fixed
 * method name. It issues a GET to the caller's URL through the inherited mOkHttpRequest. The
 * callback branches on the bean's result string: "10000" hands the whole bean to the view, "24002"
 * and token errors both call loginAgain, and any other code goes to HttpRespondCode.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.storeinfomation.bean.AddAdvertisementBean;
import com.jallalor.mds.sdk.storeinfomation.views.IGetAddAdvertisementView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AddAdvertisementPresenter extends BasePresenter {


    private IGetAddAdvertisementView mView;
    /**
     * Value of the "method" parameter, the same for every request this presenter sends.
     */
    private static final String METHOD = "ims.bid.certified.addAdvertisement";
    private SharedFileUtils mSharedFileUtils;

    public AddAdvertisementPresenter(IGetAddAdvertisementView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * userUrl is only the request target and is not put into the map. The other five strings go in
     * under keys matching their names, unchecked, so empty or null values are not stopped here.
     */
    public void getAddAdvertisement(String userUrl, String styleImage, String putMedia, String place, String advertisementName, String advertisementId) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("styleImage", styleImage);
        params.put("putMedia", putMedia);
        params.put("place", place);
        params.put("advertisementName", advertisementName);
        params.put("advertisementId", advertisementId);

        mOkHttpRequest.get(userUrl, params, new DialogOkhttpCallback<AddAdvertisementBean>(mView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, AddAdvertisementBean getAddAdvertisementBean) {
                super.onSuccess(response, getAddAdvertisementBean);
                String result = getAddAdvertisementBean.getResult();
                if ("10000".equals(result)) {
                    mView.getAddAdvertisementSuccess(getAddAdvertisementBean);
                } else if ("24002".equals(result)) {
                    mView.loginAgain();
                } else {
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // On a transport error only the base handling runs; no view method is called.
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
