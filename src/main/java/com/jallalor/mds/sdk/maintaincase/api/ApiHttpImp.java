/*
 * Thin request layer that sends each case-maintenance and repair-data call through one shared
 * OkHttpRequest. Every method targets the same Config.NEW_CLIENT_SERVER_BASE, so the caller's
 * parameter map is the only per-call input. The typed SimpleOkHttpCallback fixes which response
 * class the result is delivered as. Two methods send POST and the rest send GET, and none of them
 * block or return a value.
 */
package com.jallalor.mds.sdk.maintaincase.api;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseBaseFunction;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseDetailResponseModel;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseListResponse;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseZipUploadResponse;
import com.jallalor.mds.sdk.maintaincase.model.response.DescribeRespone;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.repairdata.model.ChooseBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseSeriesResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseVehicleResponse;

import java.util.Map;

public class ApiHttpImp {
    /**
     * Set once in the constructor from OkHttpRequest.getInstance() and used by every method, so
     * all calls made through this object share that one request object.
     */
    private OkHttpRequest mHttpRequest;

    public ApiHttpImp() {
        mHttpRequest = OkHttpRequest.getInstance();
    }

    public void getBrandResponse(Map<String, Object> requestParam, SimpleOkHttpCallback<ChooseBrandResponse>
            mCallback) {
        // The base address here is identical in every method, so the map alone tells this brand
        // request apart from the series, vehicle or case requests.
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, requestParam, mCallback);
    }

    public void getChooseSeriesResponse(Map<String, Object> requestParam,
                                        SimpleOkHttpCallback<ChooseSeriesResponse> mCallback) {
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, requestParam, mCallback);
    }

    public void getChooseModelResponse(Map<String, Object> requestParam,
                                       SimpleOkHttpCallback<ChooseVehicleResponse> mCallback) {
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, requestParam, mCallback);
    }

    public void postPicTextRelease(Map<String, Object> param,
                                   SimpleOkHttpCallback<BaseHttpRespond> respondSimpleOkHttpCallback) {
        // POST, unlike the GET calls around it; the parameters are handed to OkHttpRequest.post
        // rather than get.
        mHttpRequest.post(Config.NEW_CLIENT_SERVER_BASE, param, respondSimpleOkHttpCallback);
    }

    public void getPicTextReleaseDescribe(Map<String, Object> param,
                                          SimpleOkHttpCallback<DescribeRespone>
                                                  respondSimpleOkHttpCallback) {
        // Sent as POST, the same as postPicTextRelease, even though the method name starts with
        // get.
        mHttpRequest.post(Config.NEW_CLIENT_SERVER_BASE, param, respondSimpleOkHttpCallback);
    }

    public <T extends CaseBaseFunction> void getCaseList(Map<String, Object> param, SimpleOkHttpCallback<CaseListResponse> mCallback) {
        // The result arrives as CaseListResponse through the callback, whatever T is bound to at
        // the call site.
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, param, mCallback);
    }

    public void getZipUrlList(Map<String, Object> param, SimpleOkHttpCallback<CaseZipUploadResponse> mCallback) {
        // The callback type is what makes this call yield a CaseZipUploadResponse. ApiHttpService
        // reaches it through getUploadZip.
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, param, mCallback);
    }

    public void getCaseDetail(Map<String, Object> param, SimpleOkHttpCallback<CaseDetailResponseModel> mCallback) {
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, param, mCallback);
    }

    public void setAttentionUser(Map<String, Object> param, SimpleOkHttpCallback<BaseHttpRespond> mCallback) {
        // setAttentionUser, setCollectionId and deleteCase all report only a BaseHttpRespond, and
        // all go out as GET.
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, param, mCallback);
    }

    public void setCollectionId(Map<String, Object> param, SimpleOkHttpCallback<BaseHttpRespond> mCallback) {
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, param, mCallback);
    }

    public void deleteCase(Map<String, Object> param, SimpleOkHttpCallback<BaseHttpRespond> mCallback) {
        mHttpRequest.get(Config.NEW_CLIENT_SERVER_BASE, param, mCallback);
    }
}
