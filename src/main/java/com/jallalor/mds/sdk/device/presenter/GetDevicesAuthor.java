/*
 * Fetches the vehicle authorizations of the VCI devices bound to the user and stores them in a
 * local database. getDevicesAuthor reads the bound-device JSON from SharedFileUtils, joins the
 * serial numbers with underscores and sends them in one GET request. On a "10000" result the
 * callback passes the response to setVciAuthorVehicle, which replaces the stored rows with one row
 * per serial and vehicle number pair. A network failure shows a no-network toast instead.
 */
package com.jallalor.mds.sdk.device.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.httpbean.GetDeviceAuthorBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VciVehicleAuthorBean;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取VCI设备权限
 */
public class GetDevicesAuthor extends BasePresenter {
    private static final String METHOD = "ims.vci.power.get";
    private IBaseView mView;
    private SharedFileUtils mSharedFileUtils;

    /**
     * Takes the shared-storage helper and the context from the view, so the view must already be
     * able to return its activity.
     */
    public GetDevicesAuthor(IBaseView view) {
        mView = view;
        mSharedFileUtils = mView.getSharedFileUtils();
        mContext = mView.getActivity();
        mSharedFileUtils.getUserBandVciList();
    }

    /**
     * 获取VCI设备权限相关信息
     * @param url
     */
    public void getDevicesAuthor(String url) {
        String userBandVci = mSharedFileUtils.getUserBandVciList();
        String devicesNum = "";
        // An empty string or a literal "[]" means no bound devices; both leave devicesNum empty,
        // so no request is sent.
        if (!TextUtils.isEmpty(userBandVci) && !userBandVci.equals("[]")) {
            List<VciDevice> userDevices = (List<VciDevice>) GsonUtils.fromJson(userBandVci, new TypeToken<List<VciDevice>>(){}.getType());
            String num = "";
            for (int i = 0; i < userDevices.size(); i++) {
                num += userDevices.get(i).getVcisn() + "_";
            }
            // Drops the trailing underscore: serials "A1" and "B2" build "A1_B2_", which becomes
            // "A1_B2".
            devicesNum = num.substring(0, num.length() - 1);
        }
        if (TextUtils.isEmpty(devicesNum)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("method", METHOD);
        params.put("vciNumList", devicesNum);

        mOkHttpRequest.get(url, params, new SimpleOkHttpCallback<GetDeviceAuthorBean>(mView.getActivity()) {
            @Override
            public void onSuccess(Response response, GetDeviceAuthorBean getDeviceAuthorBean) {
                // Only a "10000" result writes the database; any other result code is ignored
                // without a message.
                if (getDeviceAuthorBean.getResult().equals("10000")) {
                    setVciAuthorVehicle(getDeviceAuthorBean);
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 设置Vci授权车型等信息 到数据库
     */
    public void setVciAuthorVehicle(GetDeviceAuthorBean bean) {
        // Deletes the stored rows before inserting, so the table holds only the latest response
        // and devices absent from it lose their authorizations.
        DBVciVehicleAuthorManager.getInstance().deleteVciVehicleAuthorData();
        List<VciVehicleAuthorData> list = new ArrayList<>();
        // Flattens the nested response: a device whose content is ["V1","V2"] yields two rows with
        // the same serial.
        for (VciVehicleAuthorBean vciAuthorBean : bean.getList()) {
            String vciSn = vciAuthorBean.getVcisn();
            for (String vehicleNum : vciAuthorBean.getContent()) {
                VciVehicleAuthorData vciVehicleAuthorData = new VciVehicleAuthorData();
                vciVehicleAuthorData.setVciSn(vciSn);
                vciVehicleAuthorData.setVehicleAuthorNumber(vehicleNum);
                list.add(vciVehicleAuthorData);
            }
        }
        DBVciVehicleAuthorManager.getInstance().insertVciVehicleAuthorListData(list);
    }

}
