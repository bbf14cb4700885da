/*
 * A screen for choosing an address in two ways. The user can drag the map so a fixed centre pin
 * marks a point, which is reverse-geocoded into a nearby-address list, or type keywords that are
 * searched within the current city. onLazyInitView builds the views, the Baidu map, the location
 * client and the two list presenters. The first successful location fix centres the map, sets the
 * city and stops the client. Picking an entry from either list calls onPicker and pops the screen.
 * locationLatLng and city are shared by the location listener, the map listener, the city picker
 * and every keyword search.
 */
package com.belvevia.formaintenance.activity.common.map

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.CityPickerFragment
import com.belvevia.formaintenance.activity.common.map.presenter.KeyWordsPoiSearchPresenter
import com.belvevia.formaintenance.activity.common.map.presenter.LocationPoiSearchPresenter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.toJson

class MapAddressPickerActivity : ReplaceFragmentV4() {

    companion object {
        /**
         * Initializes the map SDK with the application context before the instance exists, so the
         * SDK is ready before the layout holding the TextureMapView is inflated.
         */
        fun launch():MapAddressPickerActivity{
            SDKInitializer.initialize(JBT.getApplicationContext())
            return MapAddressPickerActivity()
        }
    }
    /**
     * View references stay null until initUI looks them up by id, so the ?. calls on them do
     * nothing before that.
     */
    var mTvTitle: TextView? = null
    var mTvRight: TextView? = null
    //地图 start
    var locationLatLng: LatLng? = null
    private var baiduMap: BaiduMap? = null
    /**
     * Created in initUI. It starts when no point is known yet and on btnLocation taps, and stops
     * after the first good fix and in onDestroyView.
     */
    private var mLocClient: LocationClient? = null
    var btnLocation: ImageView? = null
    var mPinView: PinView? = null
    var mMapView: TextureMapView? = null
    //地图 end
    var tvCity: TextView? = null
    var edtAddress: EditText? = null
    var imgEdtClear: ImageView? = null
    var tvCancel: TextView? = null
    var rvAddress: RecyclerView? = null
    var rvPoiSearch: RecyclerView? = null
    private var mLocationPoiSearchPresenter: LocationPoiSearchPresenter? = null
    private var mKeyWordsPoiSearchPresenter: KeyWordsPoiSearchPresenter? = null
    var refreshMapAddress: JbtRefreshLayout? = null
    var refreshLayout: JbtRefreshLayout? = null
    /**
     * Set by a location fix or by the city picker, and passed to every keyword search. It stays
     * null until one of those happens.
     */
    private var city: String? = null
    /**
     * The base class gets a layout resource id here.
     */
    override fun initRootView(): Any? {
        return R.layout.act_map_address_picker
    }

    /**
     * initUI must run before setListener, because setListener attaches watchers to edtAddress,
     * which initUI assigns; in the other order, the ?. calls would silently attach nothing.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        setListener()
        initData()
    }

    /**
     * The pin animation stops on every callback. A fix is used only when both the location and the
     * map exist: it draws the my-location marker, animates to zoom 16 and records the point and
     * city. It then asks the location presenter to reverse-geocode the point and stops the client,
     * so the 1000 ms scan span yields no further recentring until the client is started again.
     */
    private val mBDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            mPinView?.stopPinAnimation()
            if (bdLocation != null && baiduMap != null) {
                Log.d("onReceiveLocation", bdLocation.toJson())
                val locData = MyLocationData.Builder()
                        .accuracy(bdLocation.radius)
                        .direction(bdLocation.direction)
                        .latitude(bdLocation.latitude)
                        .longitude(bdLocation.longitude).build()
                baiduMap!!.setMyLocationData(locData)
                locationLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
                val zoomToFix = MapStatusUpdateFactory.newLatLngZoom(locationLatLng, 16f)
                baiduMap!!.animateMapStatus(zoomToFix)
                this@MapAddressPickerActivity.city = bdLocation.city
                tvCity?.text = city
                mLocationPoiSearchPresenter!!.reverseGeoCode(locationLatLng)
                mLocClient!!.stop()
            } else {
                // Reached for a null location or a missing map. The client is not stopped here, so
                // later fixes can still arrive.
                tvCity?.text = "定位失败"
            }
        }
    }


    @SuppressLint("InflateParams")
    private fun initUI() {
        findViewById<View>(R.id.ivMaintainBack).setOnClickListener { reBack() }
        mTvTitle = findViewById(R.id.tv_title)
        mTvRight = findViewById(R.id.tv_right)

        tvCity = findViewById(R.id.tvCity)
        edtAddress = findViewById(R.id.edtAddress)
        imgEdtClear = findViewById(R.id.imgEdtClear)
        tvCancel = findViewById(R.id.tvCancel)
        mMapView = findViewById(R.id.mapView)
        mPinView = findViewById(R.id.pinview)
        btnLocation = findViewById(R.id.btnLocation)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshMapAddress = findViewById(R.id.refreshMapAddress)
        rvAddress = findViewById(R.id.rvAddress)
        rvPoiSearch = findViewById(R.id.rvPoiSearch)
        mTvTitle?.text = "地址选择"
        mTvRight?.visibility = View.GONE

        val permissions =  arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)

        // The permission check only decides what MapAddressPickerActivityLocationPermissionListener
        // does. The rest of initUI still runs whatever the result.
        JBTPermissionUtils.checkPermission(activity,permissions,MapAddressPickerActivityLocationPermissionListener())

        // The pin image shown when the pin animation ends.
        mPinView?.setEndPinImg(R.drawable.qd_icon_location_center)

        //去掉百度logo
        mMapView!!.showZoomControls(false)
        mMapView!!.removeViewAt(1)

        // Starts at zoom 15; a location fix later animates to zoom 16.
        baiduMap = mMapView!!.map
        val status = MapStatus.Builder()
        status.zoom(15.0f)
        val mMapStatus = MapStatusUpdateFactory.newMapStatus(status.build())
        baiduMap!!.setMapStatus(mMapStatus)

        // From here on, every map pan or zoom drives the pin animation and reverse geocoding
        // through mOnMapStatusChangeListener.
        baiduMap!!.setOnMapStatusChangeListener(mOnMapStatusChangeListener)
        baiduMap!!.isMyLocationEnabled = true

        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        baiduMap!!.setMyLocationConfigeration(MyLocationConfiguration(mCurrentMode, true, null))

        mLocClient = LocationClient(activity)
        mLocClient!!.registerLocationListener(mBDAbstractLocationListener)
        val option = LocationClientOption()
        //设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.coorType = "bd09ll"
        //设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000)
        //设置是否使用gps
        option.isOpenGps = true
        //设置是否需要地址信息
        option.setIsNeedAddress(true)
        //设置是否需要地址描述
        option.setIsNeedLocationDescribe(true)
        option.setIsNeedLocationPoiList(true)
        // The !! on the view references throws if any of these ids is missing from the layout.
        // This presenter fills rvAddress inside refreshMapAddress.
        mLocationPoiSearchPresenter = LocationPoiSearchPresenter.getInstance(activity!!, refreshMapAddress!!, rvAddress!!)
        // Selecting a nearby address hands it to this screen's onPicker and then closes the
        // screen. The keyword presenter below does the same.
        mLocationPoiSearchPresenter?.onPicker = { locationAddress ->
            onPicker?.invoke(locationAddress)
            this@MapAddressPickerActivity.pop()
        }

        mKeyWordsPoiSearchPresenter = KeyWordsPoiSearchPresenter
                .getInstance(activity!!, refreshLayout!!, rvPoiSearch!!)
        mKeyWordsPoiSearchPresenter?.onPicker = { locationAddress ->
            onPicker?.invoke(locationAddress)
            pop()
        }

        // 关键字无结果时，补上“路”再搜索一次
        mKeyWordsPoiSearchPresenter?.onEmptyResult = { keyWords ->
            if (edtAddress?.getValue() == keyWords) {
                mKeyWordsPoiSearchPresenter!!
                        .poiSearch(city, edtAddress?.getValue().toString() + "路", edtAddress?.getValue().toString(), true)
            }
        }
        mLocClient!!.setLocOption(option)
        // On the first build no point is known, so a fix is requested. A point that is already
        // known is only shown as the location marker; the client is not started and the camera
        // does not move.
        if (locationLatLng == null) {
            mLocClient!!.start()
            mPinView?.startPinAnimation()
        } else {
            val locData = MyLocationData.Builder()
                    .latitude(locationLatLng!!.latitude)
                    .longitude(locationLatLng!!.longitude).build()
            baiduMap!!.setMyLocationData(locData)
        }


    }

    private fun setListener() {
        edtAddress?.addTextChangedListener(mTextWatcher)
        edtAddress?.setOnEditorActionListener(mOnEditorActionListener)
        edtAddress?.onFocusChangeListener = mOnFocusChangeListener
        findViewById<View>(R.id.tvCity).setOnClickListener { tvCityClick() }
        findViewById<View>(R.id.imgEdtClear).setOnClickListener { imgEdtClearClick() }
        findViewById<View>(R.id.tvCancel).setOnClickListener { tvCancelClick() }
        findViewById<View>(R.id.btnLocation).setOnClickListener { btnLocationClick() }
    }

    /**
     * The map view must receive the host's pause and resume, or it keeps rendering in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The two presenters are created in initUI, so they stay null if the view is destroyed
        // before onLazyInitView.
        mLocationPoiSearchPresenter?.destroy()
        mKeyWordsPoiSearchPresenter?.destroy()
        mLocClient?.stop()
        // My-location display is switched off before the map view is destroyed.
        if (baiduMap != null) {
            baiduMap!!.isMyLocationEnabled = false
        }
        if (mMapView != null) {
            mMapView!!.onDestroy()
        }
    }

    /**
     * A gesture start begins the pin animation. When the camera settles, its centre becomes
     * locationLatLng and is reverse-geocoded, so the address list always follows the pin.
     */
    private val mOnMapStatusChangeListener = object : BaiduMap.OnMapStatusChangeListener {

        override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            mPinView?.startPinAnimation()
        }

        override fun onMapStatusChange(mapStatus: MapStatus) {}

        override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {}

        override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
            locationLatLng = mapStatus.target
            mLocationPoiSearchPresenter!!.reverseGeoCode(locationLatLng)
            mPinView?.stopPinAnimation()
        }
    }

    fun reBack() {
        pop()
    }

    /**
     * The picked city only updates the label and the field used by later searches; the current
     * results are not searched again.
     */
    fun tvCityClick() {
        val f = CityPickerFragment()
        f.onPicker = {
            city = it
            tvCity?.text = city
        }
        startWithRoot(f)
    }

    /**
     * The empty text reaches onTextChanged, which hides this clear button and starts no search.
     */
    fun imgEdtClearClick() {
        edtAddress?.setText("")
    }

    /**
     * Resets the keyword search UI: clears the text, drops focus, hides the results and the cancel
     * button, and empties the presenter's results.
     */
    fun tvCancelClick() {
        edtAddress?.setText("")
        edtAddress?.clearFocus()
        refreshLayout?.visibility = View.GONE
        mKeyWordsPoiSearchPresenter!!.clear()
        tvCancel?.visibility = View.GONE
    }

    /**
     * The listener stops the client again after the next successful fix.
     */
    fun btnLocationClick() {
        mPinView?.startPinAnimation()
        mLocClient!!.start()
    }


    private val mTextWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Every edit with non-blank text starts a new search. For example, typing "ab" searches
        // for "a" and then for "ab". Whitespace-only text only hides the clear button, while the
        // search itself uses the untrimmed getValue text.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val keyWords = edtAddress?.text.toString()
            if (!TextUtils.isEmpty(keyWords.trim())) {
                imgEdtClear?.visibility = View.VISIBLE
                mKeyWordsPoiSearchPresenter!!.poiSearch(city, edtAddress?.getValue().toString(),
                        edtAddress?.getValue().toString(), true)
            } else {
                imgEdtClear?.visibility = View.GONE
            }
        }
    }
    /**
     * Searches on any editor action, even with empty text. Returning false leaves the keyboard
     * action's default handling in place.
     */
    private val mOnEditorActionListener = TextView.OnEditorActionListener { view, i, event ->
        mKeyWordsPoiSearchPresenter!!.poiSearch(city, edtAddress?.getValue().toString(), edtAddress?.getValue().toString(), true)
        false
    }
    /**
     * Gaining focus shows the cancel button and the keyword results. Losing focus changes nothing
     * here; tvCancelClick hides them.
     */
    private val mOnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                tvCancel?.visibility = View.VISIBLE
                refreshLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun initData() {

    }

    /**
     * Set by the caller. It receives the LocationAddress chosen in either list just before the
     * screen pops; when it is null, a selection only closes the screen.
     */
    var onPicker: ((LocationAddress?) -> Unit)? = null
}
