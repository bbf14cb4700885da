/*
 * Callback contract for a view that fetches vehicle data over the network and shows request
 * progress. The four constants are the result codes that getNetVehicleDataResult receives.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.List;

public interface IGetNetVehicleDataView  extends IBaseView,IHttpRequestProgress{

    int GET_NET_VEHICLE_DATA_SUCCESS = 0;
    int GET_NET_VEHICLE_DATA_NO_UPDATE = 1;
    int GET_NET_VEHICLE_DATA_FAILE = 2;
    int GET_NET_VEHICLE_DATA_NO_RESULT = 3;

    /**指定系统更新网络数据回调
     * @param result 0表示更新成功，1表示没有更新数据 2表示检查更新失败 3表示没有网络数据，请检查用户授权或者网络连接
     * @param vehicleDatas 返回网络数据
     */
    void getNetVehicleDataResult(int result, List<VehicleData> vehicleDatas);
}
