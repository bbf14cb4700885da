package com.jallalor.mds.sdk.scan.manager;

import android.util.Log;

import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Desc : 获取安卓扫描所有车辆的可扫描列表管理类(逻辑层)
 */

public class GetScanPathManager {
    private IGetScanPathManager mManagerCallback;
    // One worker per available processor, shared by all managers; every VIN lookup runs on this
    // pool, so callbacks arrive off the calling thread.
    private static final ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private String mBuildConfigFlavor;

    public GetScanPathManager(String currentFlavor,IGetScanPathManager callback) {
        mManagerCallback = callback;
        mBuildConfigFlavor=currentFlavor;

    }

    public void getScanPathList(String currentVin) {
        queryPathFromDbByVin(currentVin);
    }

    public void getScanPathList(ModelCaptionInfo car) {
        if (car == null) {
            return;
        }
        // An empty or null result is reported as an error; otherwise the found list is returned.
        ActivatePathList activateFunctionPathList = VinUtils.findActivatePathsByModelNum(car);

        if (activateFunctionPathList == null || activateFunctionPathList.size() <= 0) {
            mManagerCallback.getScanPathError("没有该车型编码记录");
        } else {
            mManagerCallback.getScanPathResult(activateFunctionPathList);
        }
    }


    /**
     * 根据VIN号查询车辆可扫描pathid
     * @param vin
     */
    private void queryPathFromDbByVin(final String vin) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ActivatePathList functionPathList;
                // Flavor must be non-null, or this throws inside the worker and no callback is
                // sent.
                if (mBuildConfigFlavor.equals("IMS_SECURE")) {
                    functionPathList = VinUtils.findActivatePathsBySecure(vin);
                } else {
                    functionPathList = VinUtils.findActivatePaths(vin);
                }
                // Assumes the lookup never returns null; a null list would throw here on the
                // worker thread.
                Log.e("TAG"," functionPathList : "+functionPathList.size());
                checkPath(functionPathList,vin);
            }
        });
    }

    /**
     * Falls back from brand to model to scope: hasMoreScope is only tried when neither brand nor
     * model matched.
     */
    private void checkPath(ActivatePathList functionPathList,String vin){
        //依次查询默认品牌、默认车型、范围下是否有匹配
        if (!functionPathList.hasMoreBrand() && !functionPathList.hasMoreModel()) {
            functionPathList.hasMoreScope();
        }
        List<ModelCaptionInfo> categoryList = functionPathList.getModelNumMenuList();
        Log.e("TAG","modelNumMenuList:"+categoryList.toString());
        // For the HJG flavors with more than one candidate model, only IMS_HJG_S stamps the VIN
        // onto each model; the list is then passed to the callback.
        if ((mBuildConfigFlavor.equals("IMS_HJG")||mBuildConfigFlavor.equals("IMS_HJG_S")||mBuildConfigFlavor.equals("IMS_HJG_PHONE"))&& categoryList.size()>1) {
                if(mBuildConfigFlavor.equals("IMS_HJG_S")){
                    for (ModelCaptionInfo model : categoryList) {
                        model.setVin(vin);
                    }
                }
        }
        mManagerCallback.getScanPathResult(functionPathList);
    }

    private void readDefaultVinPath(String vin) {
        //机构
        //获取默认品牌下默认车型的可扫描列表
        ActivatePathList defaultPathListFromDb = VinUtils.findActivatePaths(vin);
        Log.e("TAG"," defaultPathListFromDb : "+defaultPathListFromDb.size());
        mManagerCallback.getScanPathResult(defaultPathListFromDb);
    }

}
