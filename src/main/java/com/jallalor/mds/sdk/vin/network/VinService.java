/*
 * Wraps the platform's VIN-tool calls behind one OkHttp client whose interceptors attach a token,
 * pass the request through AES handling, then add ranstr, timestamp and sign. Each service method
 * fills a fresh map with a "method" name plus its own arguments and hands it to OkHttpRequest as a
 * GET or POST against Config.PLATFORM_URL, with the reply delivered to the caller's typed
 * callback. The client and its request helper are built once in the constructor, and getInstance
 * hands out a lazily created shared instance.
 */
package com.jallalor.mds.sdk.vin.network;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;
import com.jallalor.mds.sdk.vin.bean.RspGetVehicleModel;
import com.jallalor.mds.sdk.vin.bean.RspIncrementDbQuery;
import com.jallalor.mds.sdk.vin.bean.RspPayCreate;
import com.jallalor.mds.sdk.vin.bean.RspPayQuery;
import com.jallalor.mds.sdk.vin.bean.RspRouteQuery;
import com.jallalor.mds.sdk.vin.bean.RspRouteUpdate;
import com.jallalor.mds.sdk.vin.bean.RspStatUpload;
import com.jallalor.mds.sdk.vin.network.interceptor.AesInterceptor;
import com.jallalor.mds.sdk.vin.network.interceptor.CommonParamInterceptor;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class VinService implements IVinService {
    private static VinService instance;
    /**
     * Creates the instance on the first call only; the second null check inside the class lock
     * stops two threads that both saw null from each building a client.
     */
    public static VinService getInstance(){
        if(instance == null){
            synchronized (VinService.class){
                if(instance == null){
                    instance = new VinService();
                }
            }
        }
        return  instance;
    }
    /**
     * Built in the constructor with the three interceptors; setOkHttpClient swaps only this field,
     * while mOkHttpRequest keeps the client it was created with.
     */
    private OkHttpClient mOkHttpClient;
    private String mStation;

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }


    public String getStation() {
        return mStation;
    }

    public void setStation(String station) {
        mStation = station;
    }

    /**
     * Sends every service call below, using the client built in the constructor.
     */
    private OkHttpRequest mOkHttpRequest;


    /**
     * Used for the read, write and connect timeouts alike, so each phase of a call may wait up to
     * 30 seconds.
     */
    public static final long DEFAULT_TIMEOUT_SECONDS = 30;

    public VinService(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they are added, so the token is put
        // into the parameters first and CommonParamInterceptor signs whatever the two earlier
        // interceptors leave in the request.
        builder.addInterceptor(new TokenInterceptor());
        builder.addInterceptor(new AesInterceptor());
        builder.addInterceptor(new CommonParamInterceptor());

        mOkHttpClient = builder.build();
        mOkHttpRequest = new OkHttpRequest(mOkHttpClient);

    }

    @Override
    public void checkIncrementDbUpdate(String lastUpdate, BaseOkHttpCallback<RspIncrementDbQuery> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.resource.extend.query");
        map.put("lastUpdate", lastUpdate );
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void IncrementDbUpdate(int block, BaseOkHttpCallback<String> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.resource.extend.update");
        map.put("block",block);
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void routeUpdate(String target, String version, BaseOkHttpCallback<RspRouteUpdate> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.resource.route.update");
        map.put("target",target);
        map.put("version",version);
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void routeQuery(BaseOkHttpCallback<RspRouteQuery> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.resource.route.query");
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void diagnoseUpload(String info, BaseOkHttpCallback<RspDiagnoseUpload> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", IVinService.METHOD_DIAGNOSE_UPLOAD);
        map.put("info", info);
        mOkHttpRequest.post(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void vinToolDiagnoseUpload(String info, BaseOkHttpCallback<RspDiagnoseUpload> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.vintool.upload");
        map.put("info", info);
        mOkHttpRequest.post(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void statUpload(String stat, BaseOkHttpCallback<RspStatUpload> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.stat.upload");
        map.put("stat", stat);
        mOkHttpRequest.post(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void payCreate(String reportSn, String channel, BaseOkHttpCallback<RspPayCreate> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.diagnose.pay.create");
        map.put("reportSn", reportSn);
        map.put("channel", channel);
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void payCreate(String reportSn, BaseOkHttpCallback<RspPayCreate> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.diagnose.pay.create");
        map.put("reportSn", reportSn);
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void payQuery(String orderNo, BaseOkHttpCallback<RspPayQuery> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.diagnose.pay.query");
        map.put("orderNo", orderNo);
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }

    @Override
    public void getVehicleModel(String brandName, BaseOkHttpCallback<RspGetVehicleModel> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "ds.vintool.series.list");
        map.put("brandName", brandName);
        mOkHttpRequest.get(Config.PLATFORM_URL, map, callback);
    }
}
