/*
 * Requests the device location through the Baidu location client and hands the result to whichever
 * callbacks were supplied. A Builder collects the context and up to four optional callbacks.
 * build() creates the instance, and startLocation() configures and starts a fresh LocationClient.
 * The listener stops the client on its first delivery, so one result is reported per start. A GPS,
 * network or offline fix feeds the city, coordinate and address callbacks; anything else shows a
 * toast and calls the error callback.
 */
package com.torvivo;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 *  百度地图定位工具类
 */
public class LocationUtils {

    /**
     * These are fixed at construction by the Builder. Any callback may be null, and the listener
     * then skips it.
     */
    private Context mContext;
    private GetCityResult cityResult;
    private GetLatLngResult latLngResult;
    private GetMapAddressResult addressResult;
    private LocationError locationError;

    /**
     * A new client is created by every startLocation() call and is stopped by the listener when
     * its first result arrives.
     */
    private LocationClient locationClient;

    private LocationUtils(Context context, GetCityResult cityResult, GetLatLngResult latLngResult
            , GetMapAddressResult addressResult, LocationError locationError) {
        mContext = context;
        this.cityResult = cityResult;
        this.latLngResult = latLngResult;
        this.addressResult = addressResult;
        this.locationError = locationError;
    }

    /**
     * This is the only way to construct an instance, since the constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private Context mContext;
        private GetCityResult cityResult;
        private GetLatLngResult latLngResult;
        private GetMapAddressResult addressResult;
        private LocationError locationError;

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public Builder cityResult(GetCityResult getCityResult) {
            this.cityResult = getCityResult;
            return this;
        }

        public Builder latLng(GetLatLngResult getLatLngResult){
            this.latLngResult = getLatLngResult;
            return this;
        }

        public Builder addressResult(GetMapAddressResult getMapAddressResult){
            this.addressResult = getMapAddressResult;
            return this;
        }

        public Builder error(LocationError locationError){
            this.locationError = locationError;
            return this;
        }


        /**
         * The context given here overwrites any set through context(), so this argument is the one
         * the LocationClient uses. Callbacks that were never set stay null.
         */
        public LocationUtils build(Context context) {
            mContext = context;
            return new LocationUtils(mContext, cityResult, latLngResult, addressResult, locationError);
        }

    }

    /**
     * Nothing is returned here; results arrive later through mBDLocationListener, once for each
     * call.
     */
    public void startLocation(){
        initLocationOption();
    }

    /**
     *  定位操作
     */
    private void initLocationOption() {
        locationClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        // The listener is registered before start() so it is already in place when results begin
        // to arrive.
        locationClient.registerLocationListener(mBDLocationListener);

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式

        // Coordinates are returned in gcj02, while BaiduSDKManager sets the map SDK to BD09LL, so
        // the values passed to the callbacks are gcj02.
        option.setCoorType("gcj02");//可选，设置返回经纬度坐标类型

        // A 1000 ms span asks for repeated fixes, but the listener stops the client on the first
        // one, so one fix is delivered per start.
        option.setScanSpan(1000); //可选，设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息
        option.setNeedDeviceDirect(false); //可选，设置是否需要设备方向结果
        option.setLocationNotify(true); //可选，设置是否当GPS有效时输出GPS结果
        option.setIgnoreKillProcess(true); //可选，设置定位service是否忽略进程结束

        option.setIsNeedLocationDescribe(true); //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.SetIgnoreCacheException(false);//可选，设置是否收集CRASH信息
        option.setOpenGps(true); //可选，设置是否开启gps定位
        option.setIsNeedAltitude(false); //可选，返回的定位结果是否包含高度信息
        option.setOpenAutoNotifyMode();//开启自动回调定位模式
        option.setOpenAutoNotifyMode(3000, 1, 1); //可选

        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 定位监听
     */
    private BDLocationListener mBDLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped before the result is checked, so a failed attempt is not
            // retried either; the caller must call startLocation() again.
            locationClient.stop();
            // Only GPS, network and offline fixes count as success. A null location or any other
            // type falls through to the error branch.
            if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                location.getLatitude();
                location.getLongitude();
                /** 获取精度信息 */
                location.getRadius();
                location.getCoorType();
                // The province and city code may be null, so they are converted to strings before
                // logging.
                Log.d("TAG", String.valueOf(location.getProvince()));
                Log.d("TAG", String.valueOf(location.getCityCode()));
                Log.d("TAG", String.valueOf(location.getCityCode()));
                location.getLocType();

                // Each callback runs only if it was supplied to the Builder, in the order city,
                // coordinates, address.
                if (cityResult != null){
                    cityResult.city(location.getCity());
                }

                if (latLngResult != null){
                    // All three callbacks read the same fix, so the latitude and longitude they
                    // receive always agree.
                    latLngResult.latLng(new MapLagLng(location.getLatitude(), location.getLongitude()));
                }

                if (addressResult != null){
                    addressResult.address(new MapAddressBean(location.getLatitude(),location.getLongitude(),location.getProvince(), location.getCity(), location.getDistrict(),location.getStreet()));
                }
            } else {
                // A null or failed location shows a toast and invokes the LocationError callback
                // when one was supplied.
                Toast.makeText(mContext,"定位失败",Toast.LENGTH_SHORT).show();
                if (locationError != null){
                    locationError.onError();
                }
            }
        }

    };

    /**
     *  获取城市结果回调
     */
    public interface GetCityResult {
        /**
         * This receives location.getCity() from a successful fix.
         */
        void city(String cityName);
    }

    /**
     *  获取经纬度回调
     */
    public interface GetLatLngResult{
        void latLng(MapLagLng mapLagLng);
    }

    /**
     *  获取地址回调
     */
    public interface GetMapAddressResult{
        void address(MapAddressBean mapAddressBean);
    }

    /**
     *  定位错误回调
     */
    public interface LocationError{
        /**
         * This is called after the failure toast, in the same listener invocation.
         */
        void onError();
    }

}
