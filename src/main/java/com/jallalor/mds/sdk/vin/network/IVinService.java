/*
 * Declares the platform method names and the asynchronous calls of the VIN service. Each call
 * hands its parsed response or failure to a BaseOkHttpCallback typed with the expected response
 * bean. METHOD_ICREMENT_UPDATE is the method parameter that ExtendDbDownloadTask.Builder puts into
 * each block URL.
 */
package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;
import com.jallalor.mds.sdk.vin.bean.RspGetVehicleModel;
import com.jallalor.mds.sdk.vin.bean.RspIncrementDbQuery;
import com.jallalor.mds.sdk.vin.bean.RspPayCreate;
import com.jallalor.mds.sdk.vin.bean.RspPayQuery;
import com.jallalor.mds.sdk.vin.bean.RspRouteQuery;
import com.jallalor.mds.sdk.vin.bean.RspRouteUpdate;
import com.jallalor.mds.sdk.vin.bean.RspStatUpload;

/**
 * VIN工具接口定义
 */
public interface IVinService {
    //获取路由信息
    String METHOD_ROUTE_QUERY = "ds.resource.route.query";
    //获取路由对应车型路径
    String METHOD_ROUTE_UPDATE = "ds.resource.route.update";
    //获取增量更新包
    String METHOD_ICREMENT_UPDATE = "ds.resource.extend.update";
    //获取增量更新包状态
    String METHOD_GET_ICREMENT_QUERY = "ds.resource.extend.query";

    //获取车系车型
    String METHOD_GET_VEHICLE_MODEL = "ds.vintool.series.list";
    //提交诊断信息
    String METHOD_VIN_TOOL_DIAGNOSE_UPLOAD = "ds.vintool.upload";
    // 创建支付
    String METHOD_PAY_CREATE = "ds.diagnose.pay.create";
    // 诊断上报
    String METHOD_DIAGNOSE_UPLOAD = Config.METHOD_DIAGNOSE_UPLOAD;
    // 查询支付状态
    String METHOD_PAY_QUERY = "ds.diagnose.pay.query";
    //统计上报
    String METHOD_STAT_UPLOAD = "ds.stat.upload";
    //查询路由信息
    void routeQuery(BaseOkHttpCallback<RspRouteQuery> callback);
    //根据国家、品牌更新对应车型版本信息
    void routeUpdate(String country, String brand, BaseOkHttpCallback<RspRouteUpdate> callback);
    //获取增量更新包
    void IncrementDbUpdate(int block,BaseOkHttpCallback<String> callback);
    //查询增量包更新状态
    void checkIncrementDbUpdate(String  version,BaseOkHttpCallback<RspIncrementDbQuery> callback);
    // 获取车系车型映射关系表
    void getVehicleModel(String country, BaseOkHttpCallback<RspGetVehicleModel> callback);

    /**
     * Creates a payment for the given openId, with the result delivered as an RspPayCreate.
     */
    void payCreate(String openId, BaseOkHttpCallback<RspPayCreate> callback);

    /**
     * Overload that also passes a main order number.
     */
    void payCreate(String openId, String mainOrderNo, BaseOkHttpCallback<RspPayCreate> callback);

    /**
     * Submits VIN tool diagnosis data for the given openId.
     */
    void vinToolDiagnoseUpload(String openId, BaseOkHttpCallback<RspDiagnoseUpload> callback);

    /**
     * Diagnosis upload for the given openId. Its method name comes from Config.
     */
    void diagnoseUpload(String openId, BaseOkHttpCallback<RspDiagnoseUpload> callback);

    /**
     * Looks up the payment state of an order number.
     */
    void payQuery(String orderNo, BaseOkHttpCallback<RspPayQuery> callback);

    /**
     * Uploads statistics for the given channel code.
     */
    void statUpload(String channelCode, BaseOkHttpCallback<RspStatUpload> callback);
}
