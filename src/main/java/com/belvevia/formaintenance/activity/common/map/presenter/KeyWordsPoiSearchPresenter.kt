/*
 * Runs keyword POI searches within a city through the Baidu map search library and shows the
 * results as a paged, pull-to-refresh list of LocationAddress items. Callers start a search with
 * poiSearch, which records the query and page number and sends an asynchronous searchInCity
 * request. The result listener then fills the shared list and updates the adapter. The refresh
 * layout's pull and load-more callbacks reuse the stored city and keywords to request the first or
 * the next page. Picked items go out through onPicker, an empty list triggers onEmptyResult, and
 * destroy releases the search object.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPoiSearchAdapter
import com.belvevia.formaintenance.activity.common.map.OnAddressItemClickListener
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import java.util.ArrayList

class KeyWordsPoiSearchPresenter @SuppressLint("InflateParams") private constructor(private val activity: Activity,
                                                                                    private val refreshLayout: JbtRefreshLayout,
                                                                                    internal var rvPoiSearch: RecyclerView) {
    private var city: String? = null
    private var edtKeyWords: String? = null
    private var keyWords: String? = null
    /**
     * Page index sent with each request. poiSearch sets it to 0 when refresh is true and each
     * load-more adds 1, so a first search followed by two load-mores asks for pages 0, 1 and 2.
     */
    private var poiSearchNumber: Int = 0
    /**
     * Mode of the last request, read when its result arrives to decide between replacing and
     * appending the rows.
     */
    private var refresh: Boolean = false
    var onEmptyResult: ((String?) -> Unit)? = null
    var onPicker: ((LocationAddress) -> Unit)? = null

    /**
     * Poi检索接口，支持区域检索、城市内搜索、范围内搜索，
     * 可调用PoiSearch对象的searchInCity、searchNearby、searchInBound单独请求检索
     */
    private val mPoiSearch: PoiSearch?

    private var poiEmptyView: View? = null
    private val mMapAddressPoiSearchList = ArrayList<LocationAddress>()
    private var mMapAddressPoiSearchAdapter: MapAddressPoiSearchAdapter? = null

    /**
     * 获取POI搜索结果
     */
    private val mOnGetPoiSearchResultListener: OnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult?) {
            // Both spinners are stopped on every result, whichever gesture started the request.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // A refresh result clears the old rows even when it brings none, so an empty refresh
            // ends with the empty view shown.
            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }
            if (poiResult != null && poiResult.allPoi != null && poiResult.allPoi.size > 0) {
                for (info in poiResult.allPoi) {
                    // Entries missing province, city, area or name are dropped, so a page can add
                    // fewer rows than the service returned, or none at all.
                    if (TextUtils.isEmpty(info.province)
                            || TextUtils.isEmpty(info.city)
                            || TextUtils.isEmpty(info.area)
                            || TextUtils.isEmpty(info.name)) {
                        continue
                    }
                    val address = LocationAddress()
                    address.setProvince(info.province)
                    address.setCity(info.city)
                    address.setRegion(info.area)
                    // The POI name serves as both the address and the street.
                    address.setAddress(info.name)
                    address.setStreet(info.name)
                    address.setLatLng(info.location)
                    mMapAddressPoiSearchList.add(address)
                }
                // Only a refresh hands the list to the adapter again. A load-more result relies on
                // the notify below to show the appended rows.
                if (refresh) {
                    mMapAddressPoiSearchAdapter?.setNewData(mMapAddressPoiSearchList)
                }
            }
            if (mMapAddressPoiSearchList.size == 0) {
                mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView)
            }
            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
            // Reports the searched keywords, not the text passed to the adapter, whenever the list
            // holds nothing after this result.
            if (mMapAddressPoiSearchList.size == 0) {
                onEmptyResult?.invoke(keyWords)
            }
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

        }

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {

        }

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {

        }
    }
    /**
     * 定义上拉刷新和加载更多的监听器
     */
    private val mSimpleMultiPurposeListener: SimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        /**
         * 刷新回调
         */
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            // poiSearch resets this to 0 because refresh is true, so a pull always re-requests
            // page 0.
            poiSearchNumber = 1
            // With no stored keywords, neither gesture sends a request.
            if (!TextUtils.isEmpty(keyWords)) {
                poiSearch(city, keyWords.toString(), edtKeyWords.toString(), true)
            }
        }

        /**
         * 加载更多回调
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            poiSearchNumber += 1
            if (!TextUtils.isEmpty(keyWords)) {
                poiSearch(city, keyWords.toString(), edtKeyWords.toString(), false)
            }
        }
    }
    private val mOnAddressItemClickListener: OnAddressItemClickListener = object : OnAddressItemClickListener {
        override fun onClick(address: LocationAddress) {
            onPicker?.invoke(address)
        }
    }

    /**
     * The empty view is inflated before the adapter is created, and the result listener is
     * registered before any search can be sent.
     */
    init {
        poiEmptyView = activity.layoutInflater.inflate(R.layout.layout_empty, null)
        (poiEmptyView?.findViewById(R.id.tvEmpty) as TextView).text = "没有找到数据"
        mPoiSearch = PoiSearch.newInstance()
        mMapAddressPoiSearchAdapter = MapAddressPoiSearchAdapter(mMapAddressPoiSearchList)
        mPoiSearch!!.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        GuiHelper.builder()
                .initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter)
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
    }

    /**
     * keyWords is what the service searches for, while edtKeyWords is only passed to the adapter.
     * An empty keyWords still updates the stored state and the adapter but sends no request, which
     * leaves the list as it was.
     */
    fun poiSearch(city: String?, keyWords: String, edtKeyWords: String, refresh: Boolean) {
        this.city = city
        this.edtKeyWords = edtKeyWords
        this.keyWords = keyWords
        this.refresh = refresh
        if (refresh) {
            poiSearchNumber = 0
        }
        mMapAddressPoiSearchAdapter?.setKeyWords(edtKeyWords)
        if (!TextUtils.isEmpty(keyWords)) {
            mPoiSearch!!.searchInCity(PoiCitySearchOption()
                    .city(city)
                    .keyword(keyWords)
                    .pageNum(poiSearchNumber))
        }
    }

    /**
     * Empties the rows without touching the stored keywords or page, so a later load-more
     * continues the previous query.
     */
    fun clear() {
        mMapAddressPoiSearchList.clear()
        mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Releases the PoiSearch object created in init and leaves the list and adapter as they are.
     */
    fun destroy() {
        mPoiSearch?.destroy()
    }

    companion object {
        /**
         * Builds a new presenter on every call, since nothing is cached.
         */
        fun getInstance(activity: Activity, refreshLayout: JbtRefreshLayout,
                        rvPoiSearch: RecyclerView): KeyWordsPoiSearchPresenter {
            return KeyWordsPoiSearchPresenter(activity, refreshLayout, rvPoiSearch)
        }
    }
}
