/*
 * Asks the server whether an order has been paid and, on success, replaces the locally stored
 * vehicle authorizations for that device. getVerifyPayResult sends a GET request. A "10000" reply
 * first rewrites the local database through verifyPayResult and then notifies the view. Any other
 * code notifies the view first and then passes the code to HttpRespondCode. The view also supplies
 * a SharedFileUtils instance at construction.
 */
package com.jallalor.mds.sdk.pay;

import android.util.Log;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.VerifyPayResultBean;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Description: 订单结果验证逻辑处理
 */

public class VerifyPayResultPresenter extends BasePresenter {

    private final static String METHOD = "ims.valueAdded.verifyPayResult";
    private VerifyPayResultView mView;
    private SharedFileUtils mSharedFileUtils;

    public VerifyPayResultPresenter(VerifyPayResultView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
    }

    /**
     * 获取订单结果
     *
     * @param baseUrl     服务器URL
     * @param guid        token
     * @param orderNumber 订单号
     */
    public void getVerifyPayResult(String baseUrl, String guid, String orderNumber) {

        // The capacity 2 is only a sizing hint; the map grows to hold all three entries.
        Map<String, Object> params = new HashMap<>(2);
        params.put("method", METHOD);
        params.put("guid", guid);
        params.put("orderNumber", orderNumber);
        // guid 为登录凭证，不写入日志
        Log.d("VerifyPayParams", "orderNumber=" + orderNumber);
        mOkHttpRequest.get(baseUrl, params, new SimpleOkHttpCallback<VerifyPayResultBean>(mView.getActivity()) {
            @Override
            public void onSuccess(Response response, VerifyPayResultBean verifyPayResultBean) {
                super.onSuccess(response, verifyPayResultBean);
                String result = verifyPayResultBean.getResult();
                if ("10000".equals(result)) {
                    //更新权限到本地
                    verifyPayResult(verifyPayResultBean);
                    // The view is notified after the local rewrite, so the stored rights are
                    // already updated when it reacts.
                    mView.verifyPayResult();
                } else {
                    mView.verifyPayResult();
                    HttpRespondCode.handleRespond(mView.getActivity(), result);
                }
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
            }
        });
    }

    //订单验证成功，更新本地数据
    private void verifyPayResult(VerifyPayResultBean verifyPayResultBean) {
        // Deleting every row for this serial before inserting makes the stored set match the
        // server's list. An empty powers list leaves the device with no stored rights.
        DBVciVehicleAuthorManager.getInstance().deleteVciVehicleAuthorBySn(verifyPayResultBean.getData().getVciNum());//先删除原来数据
        List<VciVehicleAuthorData> list = new ArrayList<>();
        for (int i = 0; i < verifyPayResultBean.getData().getPowers().size(); i++) {
            VciVehicleAuthorData vciVehicleAuthorData = new VciVehicleAuthorData();
            // Each power entry is cast to String, so a non-string element throws
            // ClassCastException partway through, after the old rows are already deleted.
            vciVehicleAuthorData.setVehicleAuthorNumber((String) verifyPayResultBean.getData().getPowers().get(i));
            vciVehicleAuthorData.setVciSn(verifyPayResultBean.getData().getVciNum());
            list.add(vciVehicleAuthorData);
        }
        DBVciVehicleAuthorManager.getInstance().insertVciVehicleAuthorListData(list);
    }
}
