/*
 * Declares the two callbacks for a single-vehicle download: one receives the finished VehicleData,
 * the other reports cancellation.
 */
package com.jallalor.mds.sdk.download;

import com.jallalor.mds.sdk.httpbean.VehicleData;

/**
 * 下载单个车辆软件回调
 */

public interface DownloadSingleVehicleDataCallback {

   public void downloadFinish(VehicleData data);

    void cancelDownload();
}
