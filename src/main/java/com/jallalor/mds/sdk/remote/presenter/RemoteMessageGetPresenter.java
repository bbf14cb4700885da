/*
 * Sends the remote assistance and remote diagnosis calls as POST requests and reports each outcome
 * to a single view. Each public method clears the shared params map, fills it with that call's
 * fields, then posts it with a SimpleOkHttpCallback typed to the expected response class. Every
 * onSuccess first runs the base callback, then passes the parsed response to onSuccess when its
 * result equals ResultCode.SUCCESS, or to onComplete otherwise; the overridden error callbacks
 * call onFailed with no payload. mOkHttpRequest and mContext are inherited from BasePresenter.
 */
package com.jallalor.mds.sdk.remote.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.remote.model.RemoteAssistanceRequest;
import com.jallalor.mds.sdk.remote.model.RemoteAssistanceRespond;
import com.jallalor.mds.sdk.remote.model.RemoteDiagnosisMessage;
import com.jallalor.mds.sdk.remote.model.ResultCode;
import com.jallalor.mds.sdk.remote.model.ServiceResponse;
import com.jallalor.mds.sdk.remote.view.IBaseRemoteMessageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class RemoteMessageGetPresenter extends BasePresenter {

    /**
     * Single receiver for all four calls; it is set at construction, and every overridden callback
     * reports to it.
     */
    private IBaseRemoteMessageView mIBaseRemoteMessageView;

    /**
     * One map is reused by every request instead of building a new one per call, so each method
     * must clear it before filling it.
     */
    private Map<String, Object> params;

    public RemoteMessageGetPresenter(IBaseRemoteMessageView iBaseRemoteMessageView) {
        mIBaseRemoteMessageView = iBaseRemoteMessageView;
        // Capacity 1 is only a starting size; the map grows to hold the seven keys of
        // requestRemoteAssistance.
        params = new HashMap<>(1);
    }

    /**
     * request remote assistance service
     *
     * @param URL
     * @param method
     * @param guid
     * @param sponsorName
     * @param remoteCode
     * @param vehicleVin
     * @param remoteContent
     * @param clientNum
     */
    public void requestRemoteAssistance(String URL, String method, String guid, String sponsorName, String remoteCode,
                                        String vehicleVin, String remoteContent, String clientNum) {
        // Without this clear, keys left from an earlier call would be posted too, for example page
        // and userName left by getRemoteDiagnosisMessage.
        params.clear();
        params.put("guid", guid);
        params.put("sponsorName", sponsorName);
        params.put("method", method);
        params.put("remoteCode", remoteCode);
        // The VIN is sent under the key vehicleInfo and remoteContent under additional, so the
        // posted key names differ from the parameter names.
        params.put("vehicleInfo", vehicleVin);
        params.put("additional", remoteContent);
        params.put("clientNum", clientNum);
        // The type argument picks the class handed to onSuccess, here RemoteAssistanceRequest.
        mOkHttpRequest.post(URL, params, new SimpleOkHttpCallback<RemoteAssistanceRequest>(mContext) {

            @Override
            public void onSuccess(Response response, RemoteAssistanceRequest data) {
                super.onSuccess(response, data);
                // A result of "10000" goes to onSuccess; any other value, such as "24002" or null,
                // passes the same object to onComplete, so the view still receives the response.
                if (data.getResult() != null && ResultCode.SUCCESS.equals(data.getResult())) {
                    mIBaseRemoteMessageView.onSuccess(data);
                } else {
                    mIBaseRemoteMessageView.onComplete(data);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // The error path and the request-failure path both end in onFailed, which carries
                // no response object.
                mIBaseRemoteMessageView.onFailed();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mIBaseRemoteMessageView.onFailed();
            }
        });
    }

    /**
     * 取消连接远程码
     *
     * @param URL
     * @param method
     * @param guid
     * @param id
     */
    public void cancelRemoteAssistance(String URL, String method, String guid, int id) {
        params.clear();
        params.put("guid", guid);
        // id is put as an int here, while startRemoteAssistance puts its id as a String.
        params.put("id", id);
        params.put("method", method);
        // Only onError is overridden here, so onRequestFailure runs just the base
        // SimpleOkHttpCallback handling and the view is not told.
        mOkHttpRequest.post(URL, params, new SimpleOkHttpCallback<ServiceResponse>(mContext) {

            @Override
            public void onSuccess(Response response, ServiceResponse serviceResponse) {
                super.onSuccess(response, serviceResponse);
                if (serviceResponse.getResult() != null && ResultCode.SUCCESS.equals(serviceResponse.getResult())) {
                    mIBaseRemoteMessageView.onSuccess(serviceResponse);
                } else {
                    mIBaseRemoteMessageView.onComplete(serviceResponse);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                mIBaseRemoteMessageView.onFailed();
            }
        });
    }

    /**
     * 获取远程诊断信息列表
     *
     * @param URL
     * @param method
     * @param guid
     * @param userName
     * @param page
     * @param clientNum
     */
    public void getRemoteDiagnosisMessage(String URL, String method, String guid, String userName, int page, String clientNum) {
        params.clear();
        params.put("guid", guid);
        // page is put as an int; each call fetches one page of entries into RemoteDiagnosisMessage
        // data.
        params.put("page", page);
        params.put("method", method);
        params.put("userName", userName);
        params.put("clientNum", clientNum);
        mOkHttpRequest.post(URL, params, new SimpleOkHttpCallback<RemoteDiagnosisMessage>(mContext) {

            @Override
            public void onSuccess(Response response, RemoteDiagnosisMessage data) {
                super.onSuccess(response, data);
                if (data.getResult() != null && ResultCode.SUCCESS.equals(data.getResult())) {
                    mIBaseRemoteMessageView.onSuccess(data);
                } else {
                    mIBaseRemoteMessageView.onComplete(data);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                mIBaseRemoteMessageView.onFailed();
            }
        });
    }

    /**
     * 按选中条目ID激活连接远程码，无需传输远程码
     *
     * @param URL
     * @param method
     * @param guid
     * @param userName
     * @param id
     */
    public void startRemoteAssistance(String URL, String method, String guid, String userName, String id) {
        params.clear();
        params.put("guid", guid);
        params.put("userName", userName);
        params.put("method", method);
        params.put("id", id);
        mOkHttpRequest.post(URL, params, new SimpleOkHttpCallback<RemoteAssistanceRespond>(mContext) {

            @Override
            public void onSuccess(Response response, RemoteAssistanceRespond data) {
                super.onSuccess(response, data);
                // This is the same test as in the other methods with the comparison reversed; the
                // null check comes first, so equals is never called on null.
                if (data.getResult() != null && data.getResult().equals(ResultCode.SUCCESS)) {
                    mIBaseRemoteMessageView.onSuccess(data);
                } else {
                    mIBaseRemoteMessageView.onComplete(data);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                mIBaseRemoteMessageView.onFailed();
            }
        });
    }

}
