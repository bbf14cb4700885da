/*
 * Turns a map coordinate into a paged list of nearby points of interest in a pull-to-refresh
 * RecyclerView, and passes the tapped entry to a caller. reverseGeoCode starts a Baidu reverse
 * geocode, and its listener stores the city and starts a first-page nearby search around the
 * returned location. The POI listener stops the refresh and load-more animations, clears the
 * shared list for a refresh, appends the mapped LocationAddress entries and notifies the adapter.
 * Pulling down restarts at page 0, and loading more moves to the next page using the last stored
 * city and coordinate.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerAdapter
import com.belvevia.formaintenance.activity.common.map.OnAddressItemClickListener
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.jallalor.arch.common.extension.toJson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * 地点搜索
 *
 */
class LocationPoiSearchPresenter @SuppressLint("InflateParams") private constructor(
        private val activity: Activity,
        private val refreshLayout: JbtRefreshLayout,
        private val rvPoiSearch: RecyclerView
) {

    /**
     * City from the last search; onRefresh and onLoadMore pass it back unchanged.
     */
    private var city: String? = null

    /**
     * Center of the last search; it stays null until the first reverse geocode result has started
     * a search.
     */
    private var latLng: LatLng? = null
    /**
     * Set by the caller and called with the tapped address; while null, taps have no effect.
     */
    var onPicker: ((LocationAddress) -> Unit)? = null

    /**
     * Zero-based page index sent as pageNum; a refresh resets it to 0 and each load-more adds 1.
     */
    private var poiSearchNumber: Int = 0
    /**
     * Mode of the latest request; the result listener reads it to choose between replacing and
     * appending.
     */
    private var refresh: Boolean = false
    /**
     * The same list instance is handed to the adapter in init, so it is changed in place and never
     * reassigned.
     */
    private val mMapAddressPoiSearchList = ArrayList<LocationAddress>()

    //反地址编码器：
    //<br>将地理位置坐标点转换成对应的地址信息。
    private val mOnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}

        // Only continues when the result has both an address detail and a location; otherwise no
        // search runs and the list stays as it was.
        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {
            val addressDetail = result.addressDetail
            val location = result.location
            if (addressDetail != null && location != null) {
                city = addressDetail.city

                Log.d("GetReverseGeoCode", result.toJson())
                // Searches around the geocoded location rather than the coordinate passed to
                // reverseGeoCode, as a refresh.
                poiSearch(city, location, true)
            }
        }

    }

    //兴趣点搜索
    private val mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(result: PoiResult?) {
            // Both animations are stopped whichever gesture or call started the request.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()

            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }

            // A null or empty result adds nothing, so the list stays cleared after a refresh or
            // unchanged after a load-more.
            if (result != null && result.allPoi != null && result.allPoi.size > 0) {
                Log.d("onGetPoiResult", result.toJson())
                for (info in result.allPoi) {
                    val address = LocationAddress()
                    address.province = info.province
                    address.city = info.city
                    address.region = info.area
                    // The POI name is stored as the street.
                    address.street = info.name
                    address.address = info.address
                    address.latLng = info.location
                    mMapAddressPoiSearchList.add(address)
                }
                // After a refresh the adapter gets the list again and scrolls to the top; appended
                // load-more items are shown by notifyDataSetChanged below.
                if (refresh) {
                    mMapAddressPoiSearchAdapter?.setNewData(mMapAddressPoiSearchList)
                    rvPoiSearch.scrollToPosition(0)
                }
            }
            // The empty view is attached only when no entries remain.
            if (mMapAddressPoiSearchList.size == 0) {
                mMapAddressPoiSearchAdapter?.emptyView = poiEmptyView
            }
            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {}

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {}

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {}
    }

    //搜索地址监听
    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)

            // poiSearch resets this to 0 because refresh is true, so the request asks for page 0.
            poiSearchNumber = 1
            poiSearch(city, latLng, true)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)

            // After page 0 this asks for page 1, and the results are appended because refresh is
            // false.
            poiSearchNumber++
            poiSearch(city, latLng, false)
        }
    }

    private val mOnAddressItemClickListener = object : OnAddressItemClickListener {
        override fun onClick(address: LocationAddress) {
            onPicker?.invoke(address)
        }
    }

    private var poiEmptyView: View? = null
    private var mMapAddressPoiSearchAdapter: MapAddressPickerAdapter? = null
    private val geoCoder: GeoCoder

    private val mPoiSearch: PoiSearch?

    init {
        geoCoder = GeoCoder.newInstance()
        mPoiSearch = PoiSearch.newInstance()

        // Inflated without a parent so the adapter can attach it as its empty view later.
        poiEmptyView = activity.getLayoutInflater().inflate(R.layout.layout_map_address_picker_empty, null)

        mMapAddressPoiSearchAdapter = MapAddressPickerAdapter(mMapAddressPoiSearchList)

        geoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener)
        mPoiSearch!!.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)

        // Load-more fires automatically when the list reaches its end, which drives onLoadMore.
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        GuiHelper.builder().initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter)
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
    }

    companion object {
        /**
         * Each call builds a new presenter with its own GeoCoder and PoiSearch.
         */
        fun getInstance(activity: Activity, refreshLayout: JbtRefreshLayout, rvPoiSearch: RecyclerView): LocationPoiSearchPresenter {
            return LocationPoiSearchPresenter(activity, refreshLayout, rvPoiSearch)
        }
    }

    /**
     * The result arrives later in mOnGetGeoCoderResultListener, which then starts the nearby
     * search.
     */
    fun reverseGeoCode(locationLatLng: LatLng?) {
        //发起反地址编码请求
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(locationLatLng))
    }

    /**
     * Stores its arguments before the request so that later refresh and load-more gestures can
     * repeat it.
     */
    private fun poiSearch(city: String?, latLng: LatLng?, refresh: Boolean) {
        this.city = city
        this.latLng = latLng
        this.refresh = refresh

        if (refresh) {
            poiSearchNumber = 0
        }

        if (mPoiSearch != null) {
            // Looks within a 2000 m radius for a fixed keyword, nearest results first, one page
            // per request.
            mPoiSearch.searchNearby(PoiNearbySearchOption()
                    .location(latLng)
                    .radius(2000)
                    .keyword("楼")
                    .pageNum(poiSearchNumber)
                    .sortType(PoiSortType.distance_from_near_to_far))
        }
    }

    /**
     * Releases the PoiSearch instance.
     */
    fun destroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy()
        }
    }
}
