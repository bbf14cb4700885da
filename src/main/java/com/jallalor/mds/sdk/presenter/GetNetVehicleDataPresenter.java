/*
 * Fetches the vehicle list for a customer, sending the md5 the caller already holds. When the
 * server's md5 differs, the new md5 is saved in shared storage. The rows in DBVehicleManager are
 * then replaced, deleting all and inserting the returned content, and the view gets the content
 * with a success status. An equal md5, or an "update no" code, reports no update. Client-mismatch
 * and parameter-null codes report failure. Other codes go through HttpRespondCode.handleRespond
 * and report no result. Transport failure also reports no result, and a token error asks the view
 * to log in again.
 */
package com.jallalor.mds.sdk.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.NetVehicleDataBean;
import com.jallalor.mds.sdk.menu.DBVehicleManager;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.view.IGetNetVehicleDataView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取网络车型数据presenter
 */
public class GetNetVehicleDataPresenter extends BasePresenter {

    private IGetNetVehicleDataView mView;
    /**
     * Holds the md5 sent by the latest call; the response callback compares against this field, so
     * a later call replaces the value an earlier response is checked against.
     */
    private String mVehicleMd5;
    private String mNewVehicleMd5;
    private SharedFileUtils mSharedFileUtils;

    /**
     * mContext and mOkHttpRequest are fields inherited from BasePresenter and are filled here.
     */
    public GetNetVehicleDataPresenter(IGetNetVehicleDataView view) {
        this.mView = view;
        this.mContext = view.getActivity();
        this.mOkHttpRequest = OkHttpRequest.getInstance();
        this.mSharedFileUtils = view.getSharedFileUtils();
    }

    public void getNetVehicleData(String vehicleMd5, String gradeId, String customerno) {
        // Passing an empty device id means the guid parameter is never sent.
        getNetVehicleData(vehicleMd5, gradeId, customerno, "");
    }

    public void getNetVehicleData(String vehicleMd5, String gradeId, String customerno, String deviceId) {
        this.mVehicleMd5 = vehicleMd5;
        Map<String, String> params = new HashMap<>();
        params.put("customerno", "" + customerno);
        params.put("serviceno", "" + Config.MDS_SM_VEHICLE_LIST_NOLOGIN);
        params.put("md5", mVehicleMd5);
        // The guid is sent only for a non-empty id other than "0".
        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("0")) {
            params.put("guid", deviceId);
        }

        // The gradeId argument is used as the request URL.
        mOkHttpRequest.get(gradeId, params, new DialogOkhttpCallback<NetVehicleDataBean>(mView.getActivity(), mView.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, NetVehicleDataBean netVehicleDataBean) {
                String resultcode = netVehicleDataBean.getResultcode();
                if (resultcode.equals(HttpRespondCode.RESPOND_SUCCESS) && netVehicleDataBean != null) {

                    mNewVehicleMd5 = netVehicleDataBean.getMd5();
                    // Matching md5 values mean the local data is current, so the database and
                    // stored md5 are left untouched.
                    if (mNewVehicleMd5.equals(mVehicleMd5)) {
                        mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_NO_UPDATE, null);
                    } else {
                        // The new md5 is stored before the old vehicle rows are deleted and the
                        // returned content is inserted.
                        mSharedFileUtils.setNetVehicleDataMd5(mNewVehicleMd5);
                        String mDownLoadPath = WorkPath.mProjectPath + "Download" + File.separator;

                        DBVehicleManager dbh = DBVehicleManager.getInstance();
                        dbh.deleteVehicleData();
                        dbh.insertVehicleData(netVehicleDataBean.getContent());
                        mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_SUCCESS, netVehicleDataBean.getContent());

                    }

                } else if (resultcode.equals(HttpRespondCode.RESPOND_UPDATE_NO)) {
                    mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_NO_UPDATE, null);
                } else if (resultcode.equals(HttpRespondCode.RESPOND_VCI_CLIENT_NOMATCH)) {
                    mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_FAILE, null);
                } else if (resultcode.equals(HttpRespondCode.RESPOND_PARAM_NULL)) {
                    mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_FAILE, null);
                } else {
                    // Unrecognised codes go to the shared response handler first, then the view is
                    // told there is no result.
                    HttpRespondCode.handleRespond(mContext, resultcode);
                    mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_NO_RESULT, null);
                }
            }

            @Override
            public void onTokenError(Response response, int code) {
                // Unlike onRequestFailure, the base token-error handling is not called; only the
                // view's login prompt runs.
                mView.loginAgain();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                mView.getNetVehicleDataResult(IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_NO_RESULT, null);
            }
        });
    }

}
