/*
 * Looks up the vehicle models for a VIN through VinUtils and maps each returned SeriesInfo to a
 * ModelCaptionInfo with its name and number. Success is reported with the mapped list, which may
 * be empty. An empty VIN, a failed request, a token error or any other error all end in
 * getVehicleModelFailure.
 */
package com.jallalor.mds.sdk.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspGetVehicleModel;
import com.jallalor.mds.sdk.vin.bean.SeriesInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 通过vin获取车型数据presenter
 */
public class GetVehicleModelPresenter {
    /**
     * Replaced on every call, so responses always reach the callback given most recently.
     */
    private IGetVehicleModelPresenter mCallback;

    /**
     * 通过VIN获取车型列表
     */
    public void getVehicleModelDatas(String vin, IGetVehicleModelPresenter callback) {
        mCallback = callback;
        // A null or empty VIN fails at once without a network request.
        if (TextUtils.isEmpty(vin)) {
            mCallback.getVehicleModelFailure();
            return;
        }
        VinUtils.getVehicleModel(vin, new BaseOkHttpCallback<RspGetVehicleModel>() {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                mCallback.getVehicleModelFailure();
            }

            @Override
            public boolean onRequestBefore(Request request) {
                return true;
            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, RspGetVehicleModel rspGetVehicleModel) {
                List<SeriesInfo> data = rspGetVehicleModel.getData();
                List<ModelCaptionInfo> modelList = new ArrayList<ModelCaptionInfo>();
                // Null or empty data still counts as success and delivers an empty list.
                if (data != null && data.size() > 0) {
                    for (SeriesInfo seriesInfo : data) {
                        ModelCaptionInfo mci = new ModelCaptionInfo();
                        mci.setModelName(seriesInfo.getName());
                        mci.setModelNum(seriesInfo.getNumber());
                        modelList.add(mci);
                    }
                }
                mCallback.getVehicleModelSuccess(modelList);
            }

            // Token errors are not treated apart; they report the same failure as any other error.
            @Override
            public void onTokenError(Response response, int code) {
                mCallback.getVehicleModelFailure();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mCallback.getVehicleModelFailure();
            }
        });

    }


}
