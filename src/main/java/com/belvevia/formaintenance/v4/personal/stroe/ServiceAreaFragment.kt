/*
 * Lets the user pick a service area on a map and type a detailed address, then hands the result to
 * onServiceAreaDone and pops itself. The shared LocationAddress in message can be seeded by
 * setEditStoreMessageInfo and is replaced whenever the map picker returns. initData renders it,
 * and saveServiceArea finally fills in the typed address. The map click passes the current
 * coordinates on to the picker so it can start from the previously chosen spot.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.pickers.AddressPicker
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.util.AssetsUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.MultiEditInputView
import com.google.gson.Gson
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import org.json.JSONArray

class ServiceAreaFragment : BaseFragmentV4<IPresenter>() {
    /**
     * Receives message only after validation passes; saveServiceArea calls it just before pop(),
     * so with no listener set the result is dropped.
     */
    var onServiceAreaDone: ((LocationAddress) -> Unit)? = null

    var message = LocationAddress()

    /**
     * Copies the fields into the existing object rather than keeping the argument, so the address
     * written later by saveServiceArea does not touch the caller's instance.
     */
    fun setEditStoreMessageInfo(message: LocationAddress) {
        this.message.province = message.province
        this.message.city = message.city
        this.message.region = message.region
        this.message.address = message.address
        this.message.latLng = message.latLng
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_service_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)
                .setTitle(getString(R.string.tech_area_title))
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }
        requireView().findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_sure)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).menu.findItem(R.id.menu_item_sure).setOnMenuItemClickListener {
            saveServiceArea()
            true
        }
        requireView().findViewById<LinearLayout>(R.id.area_linear).setThrottleOnClickListener {
            val launch = MapAddressPickerActivity.launch()
            // Only set when a location is already known; otherwise locationLatLng on the launched
            // picker is left untouched.
            message.latLng?.let { latLng ->
                launch.locationLatLng = latLng
            }
            launch.onPicker = { address ->
                address?.let {
                    // The picked object replaces message wholesale, so fields copied in by
                    // setEditStoreMessageInfo are not carried over.
                    message = it
                    initData()
                }
            }
            startWithRoot(launch)
        }
        initData()
    }

    fun initData() {
        // Example: province "P", city null and region "R" give the text "P,,R"; an empty province
        // leaves both views as they were.
        if (TextUtils.isEmpty(message.province).not()) {
            val builder = StringBuilder()
            builder.append("${message.province.orEmpty()},")
            builder.append("${message.city.orEmpty()},")
            builder.append(message.region.orEmpty())
            requireView().findViewById<TextView>(R.id.area_text).text = builder
            // Only prefills the edit box; saveServiceArea reads the box back, so anything the user
            // types overrides the picked address.
            if (TextUtils.isEmpty(message.address).not()) {
                requireView().findViewById<MultiEditInputView>(R.id.multiedit).setText(message.address)
            }
        }
    }

    fun saveServiceArea() {
        try {
            // Checks run in this order: the area first, then the typed address. Each failure shows
            // its own toast and keeps the screen open.
            if (message.province.isNullOrEmpty() || message.city.isNullOrEmpty() || message.region.isNullOrEmpty()) {
                toast(R.string.store_selectarea_hint)
                return
            }
            if (requireView().findViewById<MultiEditInputView>(R.id.multiedit).contentText.isNullOrEmpty()) {
                toast(R.string.store_area_hint)
                return
            }
            message.address = requireView().findViewById<MultiEditInputView>(R.id.multiedit).contentText
            hideSoftInput()
            onServiceAreaDone?.invoke(message)
            pop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createPresenter(): IPresenter? = null

    @Deprecated("该用地图选择")
    private fun showAddressDialog() {
        try {
            //解析json文件成地址类..
            val listAddress = ArrayList<AddressPicker.Province>()
            // 读取城市列表的json文本..
            val json = AssetsUtils.readText(context, "area.txt")
            // The assets file area.txt must hold a JSON array with one province object per
            // element; a parse failure here reaches the outer catch and shows the failure toast.
            val arrayJSON = JSONArray(json)
            val gson = Gson()
            for (i in 0 until arrayJSON.length()) {
                // A malformed element is skipped silently so the remaining provinces still load.
                try {
                    //进行json反序列化..
                    val province = gson.fromJson(arrayJSON.getString(i), AddressPicker.Province::class.java)
                    //将该对象添加到地址列表中..
                    listAddress.add(province)
                } catch (e: Exception) {
                }
            }
            //选择地址信息..
            val addressPicker = AddressPicker(activity, listAddress)
            addressPicker.setOnAddressPickListener { province, city, district ->
                val builder = StringBuilder()
                builder.append("${province.orEmpty()},")
                builder.append("${city.orEmpty()},")
                builder.append(district.orEmpty())
                // Unlike the map path, only province, city and region change here; latLng and
                // address keep their previous values.
                message.province = province
                message.city = city
                message.region = district
                requireView().findViewById<TextView>(R.id.area_text).text = builder
            }
            addressPicker.show()
        } catch (e: Exception) {
            e.printStackTrace()
            toast("数据初始化失败")
        }
    }
}
