/*
 * Plans a driving route between two coordinates on a Baidu MapView, draws the first route returned
 * and reports its length. A caller gets an instance from build() and calls onCreate, which binds
 * the map and starts an asynchronous search. The result comes back through the listener, which
 * draws the route and fires distanceCall, or fires onLocationError on failure. onPause, onResume
 * and onDestroy pass lifecycle events on to the map view and rely on onCreate having run first.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery

import android.content.Context
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.torvivo.overlayutils.MyDrivingRouteOverlay
import com.torvivo.overlayutils.OverlayManager
import com.jallalor.framework.showToast
import java.math.BigDecimal

/**
 * 路径规划
 */
class RoutePlantBiz private constructor() {


    private lateinit var stNode: PlanNode
    private lateinit var enNode: PlanNode
    private var routeOverlay: OverlayManager? = null
    private var mContext: Context? = null
    private var route: RouteLine<*>? = null
    private var mBaiduMap: BaiduMap? = null
    private var mMapView: MapView? = null
    // 搜索模块，路径规划使用
    private var mSearch: RoutePlanSearch? = null
    /**
     * Holds the last found route length, the raw route distance divided by 1000; it is null until
     * a route has been found.
     */
    var distance : BigDecimal? = null

    /**
     * Both callbacks are read only when the search result arrives, so they can be assigned after
     * onCreate returns, as long as that happens before the result.
     */
    var distanceCall : ((BigDecimal) -> Unit)? = null
    var onLocationError : ((String) -> Unit)? = null

    fun onCreate(context: Context, mapView: MapView, latStart: Double, lngStart: Double, latEnd: Double, lngEnd: Double): RoutePlantBiz {
        mContext = context
        this.mMapView = mapView
        mBaiduMap = mMapView!!.getMap()
        // 移除地图自带的子视图
        mMapView?.removeViewAt(1)
        // After the first removal the later children shift down by one, so the same index removes
        // the next child; the two calls drop the children that were first at positions 1 and 2.
        mMapView?.removeViewAt(1)
        // 移除放大缩小按钮
        mMapView?.showZoomControls(false)

        stNode = PlanNode.withLocation(LatLng(latStart, lngStart))
        enNode = PlanNode.withLocation(LatLng(latEnd, lngEnd))

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance()
        mSearch!!.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener)
        // The listener is already in place here because property initializers run when the object
        // is constructed, before onCreate can be called.
        mSearch!!.drivingSearch(DrivingRoutePlanOption().from(stNode).to(enNode))
        return this
    }


    /**
     * 路线规划结果监听器
     */
    private val mOnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        // Only drivingSearch is ever issued, so this and the other non-driving callbacks are left
        // empty.
        override fun onGetWalkingRouteResult(result: WalkingRouteResult) {
        }

        override fun onGetTransitRouteResult(result: TransitRouteResult) {
        }

        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult) {
        }

        /**
         * 驾车路线结果回调
         */
        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
            // A null result and every error code end here, with a toast and onLocationError called
            // with an empty string.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("地图路径规划失败")
                onLocationError?.invoke("")
                return
            }
            if (result.error === SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                showToast("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                onLocationError?.invoke("")
                return
            }
            if (result.error === SearchResult.ERRORNO.NO_ERROR) {
                // If there are no route lines, nothing is drawn and neither callback fires.
                if (result.routeLines.size >= 1) {
                    route = result.getRouteLines().get(0)
                    val overlay = MyDrivingRouteOverlay(mBaiduMap)
                    // 保存路线覆盖物
                    routeOverlay = overlay
                    // From now on, marker taps on the map are handled by this route overlay.
                    mBaiduMap!!.setOnMarkerClickListener(overlay)
                    overlay.setData(result.getRouteLines().get(0))
                    overlay.addToMap()
                    overlay.zoomToSpan()
                    val decimal = BigDecimal.valueOf(route!!.getDistance().toLong())
                    // For example, a route distance of 2500 gives 2.5. Dividing by 1000 always
                    // gives a terminating decimal, so this exact divide cannot throw.
                    distance =  decimal.divide(BigDecimal("1000"))
                    distanceCall?.invoke(distance!!)
                }
            } else {
                onLocationError?.invoke("")
            }
        }


        override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {}

        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {}
    }


    fun onPause() {
        // mMapView is set only in onCreate, so calling this or the other lifecycle methods before
        // onCreate throws on the non-null assertion.
        mMapView!!.onPause()
    }

    fun onResume() {
        mMapView!!.onResume()
    }

    fun onDestroy() {
        if (mSearch != null) {
            // The search module is destroyed before the map view, so no further route callbacks
            // are handled.
            mSearch!!.destroy()
        }
        mMapView!!.onDestroy()
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance.
         */
        fun build(): RoutePlantBiz {return RoutePlantBiz()}
    }
}
