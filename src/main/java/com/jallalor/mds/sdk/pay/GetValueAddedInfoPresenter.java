/*
 * Asks the server for value-added package information on behalf of an IGetValueAddedInfoView.
 * getValueAddedInfo turns its arguments and a fixed method name into GET query parameters and
 * sends them through the inherited mOkHttpRequest. On a parsed reply it passes the data part to
 * the view when the result code is "10000"; otherwise it hands the code to HttpRespondCode with
 * the view's activity.
 */
package com.jallalor.mds.sdk.pay;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Description: 获取增购套餐响应
 */

public class GetValueAddedInfoPresenter extends BasePresenter implements IGetValueAddedInfoPresenter {

    private static final String METHOD = "ims.valueAdded.getInfo";
    private IGetValueAddedInfoView mView;

    public GetValueAddedInfoPresenter(IGetValueAddedInfoView view) {
        mView = view;
    }

    @Override
    public void getValueAddedInfo(String baseUrl, String guid, String addedType, String countryCode, String brandCode, String functionName, String activityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", METHOD);
        params.put("guid", guid);
        params.put("addedType", addedType);
        params.put("countryCode", countryCode);
        params.put("brandCode", brandCode);
        params.put("functionName", functionName);
        params.put("activityId", activityId);

        // An empty string is passed here where PlaceOrderPresenter passes the view's
        // request-progress object.
        mOkHttpRequest.get(baseUrl, params, new DialogOkhttpCallback<GetValueAddedInfoBean>(mView.getActivity(), "") {
            @Override
            public void onSuccess(Response response, GetValueAddedInfoBean getValueAddedInfoBean) {
                super.onSuccess(response, getValueAddedInfoBean);
                String result = getValueAddedInfoBean.getResult();
                // Only "10000" counts as success; for any other code the view receives no callback
                // and HttpRespondCode handles the code instead.
                if ("10000".equals(result)) {
                    mView.getValueAddedInfoSuccess(getValueAddedInfoBean.getData());
                } else {
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }

            }
        });


    }
}
