/*
 * Fetches one page of advertisement check entries filtered by state and passes the list data to an
 * IGetAdvertisementCheckListView. The view's SharedFileUtils is cached in the constructor.
 * getAdvertisementCheckList builds the map with the fixed method name and the current guid, then
 * issues a GET through the inherited mOkHttpRequest with a SimpleOkHttpCallback. Replies are
 * sorted by result code: "10000" or "24001" go to the success path, "24002" or a token error ask
 * the view to log in again, and other codes go to HttpRespondCode.
 */
package com.jallalor.mds.sdk.storeinfomation.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.storeinfomation.bean.AdvertisementGetCheckListResponse;
import com.jallalor.mds.sdk.storeinfomation.views.IGetAdvertisementCheckListView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class GetAdvertisementCheckListPresenter extends BasePresenter {
    private IGetAdvertisementCheckListView mView;
    private static final String METHOD = "ims.bid.certified.getAdvertisementCheckList";
    private SharedFileUtils mSharedFileUtils;

    public GetAdvertisementCheckListPresenter(IGetAdvertisementCheckListView view) {
        this.mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * The size argument is sent under the key "pageSize", not "size". page, size and state stay
     * strings and are neither checked nor parsed here.
     */
    public void getAdvertisementCheckList(String userUrl, String page, String size, String state) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("page", page);
        params.put("pageSize", size);
        params.put("state", state);

        mOkHttpRequest.get(userUrl, params, new SimpleOkHttpCallback<AdvertisementGetCheckListResponse>(mView.getActivity()) {

            @Override
            public void onSuccess(Response response, AdvertisementGetCheckListResponse getAdvertisementCheckListBean) {
                super.onSuccess(response, getAdvertisementCheckListBean);
                String result = getAdvertisementCheckListBean.getResult();
                // Both codes lead to the success callback, so the view receives getData() for
                // "24001" too and must cope with whatever data that reply carries.
                if ("10000".equals(result) || "24001".equals(result)) {
                    mView.getAdvertisementCheckListSuccess(getAdvertisementCheckListBean.getData());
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
