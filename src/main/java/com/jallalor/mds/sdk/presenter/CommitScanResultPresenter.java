/*
 * Uploads a VIN scan result in several steps. commitResult gathers the activation info of the
 * checked systems and stamps each path with the VIN's first eight characters. commitVciPath stores
 * those paths as a local route when the VIN has none. addLocationGpsToResult then waits for one
 * location fix, writes it to the result in WGS-84, and only then calls uploadResult, which posts
 * the JSON and reports through ISaveOrCommitScanResultPresenter. Rejected input and failed uploads
 * are reported through commitFailure with a message.
 */
package com.jallalor.mds.sdk.presenter;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jallalor.mds.sdk.location.BDLocationUtils;
import com.jallalor.mds.sdk.location.CoordinateTransformUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteRow;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class CommitScanResultPresenter {
    private ISaveOrCommitScanResultPresenter mCallBack;
    private Context mContext;

    public CommitScanResultPresenter(ISaveOrCommitScanResultPresenter callBack, Context context) {
        mCallBack = callBack;
        mContext = context;
    }

    public void commitResult(String vin, List<Object> mStringSystemList, ScanResult result) {
        // A VIN shorter than eight characters cannot supply the prefix below, so it is rejected
        // together with the null cases before any work is done.
        if (vin == null || vin.length() < 8 || mStringSystemList == null) {
            mCallBack.commitFailure("上传数据无效");
            return;
        }
        List<ActivateInfo> activateInfoList = new ArrayList<>();
        // The prefix is the first eight VIN characters, so 1234567890ABCDEFG gives 12345678.
        String subVds = vin.substring(0, 8);
        for (Object o : mStringSystemList) {
            if (o instanceof ScanSystemInfo) {
                ScanSystemInfo systemInfo = (ScanSystemInfo) o;
                if (systemInfo.isCheck()) {
                    ActivateInfo activateInfo = systemInfo.getActivateInfo();
                    activateInfo.getActivateFunctionPath().setVds(subVds);
                    activateInfoList.add(activateInfo);
                }

            } else {
                // Any element that is not a ScanSystemInfo aborts the whole commit, even though
                // checked entries before it already had their VDS set; unchecked entries are
                // skipped.
                mCallBack.commitFailure("上传数据格式无效");
                return;
            }
        }
        if (result != null) {
            result.setActivateInfoList(activateInfoList);
            commitVciPath(vin, result);
        } else {
            mCallBack.commitFailure("上传数据格式无效");
        }
    }

    private void commitVciPath(String vin, ScanResult result) {
        List<ActivateInfo> activateInfos = result.getActivateInfoList();
        if (activateInfos.size() == 0) {
            mCallBack.commitFailure("未选择要上传的数据");
            return;
        }

        RouteRow route = VinUtils.getRouteByVin(vin);//VIN是否有路径
        // A route with a missing or empty VDS is treated as no route at all. The scanned paths are
        // saved locally as a new route before the upload.
        if (route == null || route.getVds() == null || route.getVds().equals("")) {
            //无路径，先保存本地扫描路径
            List<ActivateFunctionPath> activateFunctionPaths = new ArrayList<>();
            for (ActivateInfo activateInfo :
                    activateInfos) {
                ActivateFunctionPath functionPath = activateInfo.getActivateFunctionPath();
                // Each saved path gets the scope pattern \\d{2}, a regex matching exactly two
                // digits.
                functionPath.setScope("\\d{2}");
                activateFunctionPaths.add(functionPath);
            }
            RouteRow routeRow = new RouteRow();
            // Country and brand for the new route come from the first path only. The list cannot
            // be empty here, because the size check above returns early on zero.
            String country = activateFunctionPaths.get(0).getCountry();
            String brand = activateFunctionPaths.get(0).getBrand();
            routeRow.setName(country, brand);
            routeRow.setVdsFromVin(vin);
            // A save failure is only printed; the upload still goes ahead.
            try {
                VinUtils.saveRouteRow(routeRow);
                VinUtils.saveVciPaths(country, brand, activateFunctionPaths);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both branches continue to the location step, which is what eventually triggers the
            // upload.
            addLocationGpsToResult(result);
        } else {
            addLocationGpsToResult(result);
        }
    }

    private List<ActivateInfo> clearPathInfo(List<ActivateInfo> infos) {
        if (infos != null && infos.size() > 0) {
            for (ActivateInfo info :
                    infos) {
                info.setActivateFunctionPath(null);
                info.setFunctionPath(null);
            }
        }
        return infos;
    }

    private void uploadResult(ScanResult scanResult) {
        // vehicleNum is sent only if it is all digits, otherwise as 0. For example, 305 stays 305,
        // while 12A or null becomes 0.
        scanResult.setVehicleNum(getScanResultModelNum(scanResult.getVehicleNum()));
        String commitData = GsonUtils.toJsonStr(scanResult);
        Log.e("TAG", "scanResult:" + commitData);

        VinUtils.diagnoseUpload(commitData, new BaseOkHttpCallback<RspDiagnoseUpload>() {
            @Override
            public boolean onRequestBefore(Request request) {
                return true;
            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onTokenError(Response response, int code) {
                mCallBack.commitFailure("数据提交失败");
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                mCallBack.commitFailure("数据提交失败");
                Log.e("TAG", "requestFailure:" + request.toString());
            }

            @Override
            public void onSuccess(Response response, RspDiagnoseUpload rspDiagnoseUpload) {
                Log.e("TAG", "success:" + GsonUtils.toJsonStr(rspDiagnoseUpload));
                // Success needs a non-null response whose result code is the string 10000; any
                // other code is reported as a server failure.
                if (rspDiagnoseUpload != null && rspDiagnoseUpload.getResult().equals("10000")) {
                    mCallBack.commitSuccess(rspDiagnoseUpload);
                } else {
                    mCallBack.commitFailure("服务器返回结果失败");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                mCallBack.commitFailure("数据提交失败");
            }
        });
    }

    private String getScanResultModelNum(String modelNum) {
        return modelNum != null && modelNum.matches("[0-9]+") ? modelNum : "0";
    }

    private void addLocationGpsToResult(final ScanResult scanResult) {
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                double lat_Bai = bdLocation.getLatitude();
                double lng_Bai = bdLocation.getLongitude();
                // The code reads results[0] as longitude and results[1] as latitude. The stored
                // string puts latitude first, as lat,lng.
                double[] results = CoordinateTransformUtils.bd09towgs84(lng_Bai, lat_Bai);
                double lng_wgs = results[0];
                double lat_wgs = results[1];
                String gps = String.valueOf(lat_wgs) + "," + String.valueOf(lng_wgs);
                scanResult.setGps(gps);// lat_wgs + "," + lng_wgs
                // The upload is started only inside this listener, so nothing is sent and no
                // callback fires until a location arrives. stopGetLocation is called after the
                // upload has been started.
                uploadResult(scanResult);

                BDLocationUtils.getInstance(mContext).stopGetLocation();
            }
        };
        BDLocationUtils.getInstance(mContext).startGetLocation(listener);
    }
}
