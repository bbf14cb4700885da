/*
 * Screen for creating a new spray paint scheme or editing an existing one, chosen by whether
 * schemeData is null. In create mode the default part list is loaded from the repository into the
 * adapter. In edit mode a work-thread task fills the list from schemeData. The vehicle choice goes
 * out to VehicleSelectFragment and comes back as a VehicleSelectEvent on EventBus, so registration
 * in onViewCreated is paired with unregistration in onDestroyView. The common-price panel writes
 * prices into matching adapter rows, and both the OK button and the save menu run checkScheme
 * before passing name, number, parts and vehicle ids to a request object.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.common.kt.forEachIndexedBreak
import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.MetalGetAllDefaultItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.toSprayPartList
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style

import kotlinx.android.synthetic.main.spraypaint_fragment_scheme.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 创建或编辑方案 */
class SprayPaintCreateOrEditFragment : ReplaceFragmentV4() {

    /**
     * create() leaves schemeNumber at "0" and schemeData null, which gives create mode. edit()
     * sets both fields before the view exists, so onViewCreated already sees them when it picks
     * the mode.
     */
    companion object {

        fun create() = SprayPaintCreateOrEditFragment()

        fun edit(schemeNumber: String, schemeData: SchemeDetailData?): SprayPaintCreateOrEditFragment {
            return SprayPaintCreateOrEditFragment().apply {
                this.schemeNumber = schemeNumber
                this.schemeData = schemeData
            }
        }
    }

    /**
     * Assigned in onViewCreated before setListener runs; every click handler and load callback
     * here reads it, so none of them may run earlier.
     */
    lateinit var adapter: SprayPaintSchemeAdapter
    /**
     * Scheme id sent when fetching other schemes' vehicles and passed to the create or save
     * callback; stays "0" unless edit() set it.
     */
    var schemeNumber = "0"
    var vehicleNames: String? = null
    /**
     * Null selects create mode in onViewCreated; non-null selects edit mode and is handed to the
     * detail-loading task.
     */
    var schemeData: SchemeDetailData? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params are not taken from container; the
        // lint warning for that is suppressed above.
        return inflater.inflate(R.layout.spraypaint_fragment_scheme, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = SprayPaintSchemeAdapter(context!!)

        this.view!!.recycler.layoutManager = LinearLayoutManager(context!!)
        this.view!!.recycler.setAdapterWithProgress(adapter)

        this.view!!.layoutllVehicleSelect.setOnClickListener { gotoVehicleSelect() }

        setListener()
        // Registered here so onVehicleSelect can receive the picker's result; onDestroyView undoes
        // it.
        EventBus.getDefault().register(this)
        this.view!!.etSchemeName.requestFocus()

        val schemeData = this.schemeData
        if (schemeData == null) {
            this.view!!.toolBar?.title = getString(R.string.qd_spraypaint_service_create)
            // Default items are fetched through the delay helper rather than inline, then replace
            // the adapter contents.
            delay { loadDefaultItems() }
            this.view!!.btOk.visibility = View.VISIBLE
            this.view!!.btOk.setOnClickListener { createScheme() }
        } else {
            this.view!!.toolBar?.title = getString(R.string.qd_edit_plan)
            this.view!!.toolBar?.setNavigationOnClickListener { pop() }
            this.view!!.btOk.visibility = View.GONE
            // The loading view stays until the detail task, run off the main thread, fills the
            // list from schemeData.
            this.view!!.layoutSmart.showLoadingView()
            runOnWorkThread(SprayPaintCreateOrEditFragmentShowSchemeDetail(this, schemeData))
        }

        // Set for both modes; in edit mode it replaces the identical listener set above.
        this.view!!.toolBar?.setNavigationOnClickListener { pop() }
        this.view!!.toolBar.inflateMenu(R.menu.menu_save)
        val menu = this.view!!.toolBar.menu.findItem(R.id.menu_item_save)
        menu?.title = getString(R.string.qd_save)
        // The save item is routed through onOptionsItemSelected, so both modes can save through
        // saveScheme; only create mode also shows the OK button.
        menu?.setOnMenuItemClickListener {
            onOptionsItemSelected(menu)
            true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_item_save -> {
                saveScheme()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun setListener() {
        view!!.imgClose.setOnClickListener { view!!.layoutNotice.visibility = View.GONE }

        // Blanks both prices of every part row, plus the name and the vehicle label;
        // selectedVehicleIds is left as it was.
        view!!.tvClear.setOnClickListener {
            adapter.getAllData().getPart3List().forEach {
                it.originalPrice = ("")
                it.discountPrice = ("")
            }
            adapter.notifyDataSetChanged()
            view!!.etSchemeName.setText("")
            view!!.tvVehicle.text = ("请选择车型")
        }

        view!!.layoutDropDown.setOnClickListener {
            // Toggles the common-price panel; the arrow turns to -180 degrees when opening and
            // back to 0 when closing, each over 300 ms.
            if (view!!.layoutCommonPrice.visibility == View.GONE) {
                view!!.imgDropDown.animate().setDuration(300).rotation(-180f).start()
                view!!.layoutCommonPrice.visibility = View.VISIBLE
            } else {
                view!!.imgDropDown.animate().setDuration(300).rotation(0f).start()
                view!!.layoutCommonPrice.visibility = View.GONE
            }
        }

        // 设置通用价格
        view!!.tvCommonPrice.setOnClickListener { setCommonPrice() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**加载默认项目数据*/
    fun loadDefaultItems() {
        AppProperty.repository.metalGetAllDefaultItems()
                .subscribeLifecycle(bindLifecycle(), object : BaseObserver<MetalGetAllDefaultItemsResp>() {

                    // Each successful load replaces the whole list, so a repeated load does not
                    // duplicate rows.
                    override fun onNext(t: MetalGetAllDefaultItemsResp) {
                        super.onNext(t)
                        adapter.clear()
                        adapter.addAll(t.data.toSprayPartList())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only an error whose message equals this exact text shows the empty
                        // state; any other failure, including a null message, shows the error
                        // state.
                        if ("没有完善金粉店信息" == e.message)
                            view!!.recycler.showEmpty()
                        else
                            view!!.recycler.showError()
                    }

                })
    }

    /** 跳转选择车型 */
    fun gotoVehicleSelect() {
        // Cached after the first fetch; once set, later taps skip the network call and reuse it
        // together with the current selection.
        val otherSelectedVehicleData = this.otherSelectedVehicleData
        if (otherSelectedVehicleData != null) {
            val fragment = VehicleSelectFragment()
            fragment.checkedIds = selectedVehicleIds
            fragment.disableIds = otherSelectedVehicleData.otherSchemeVehicles
            fragment.style(SprayPaintCreateOrEditFragmentVehicleSelectStyle)
            start(fragment)
        } else {
            // On the first tap, asks for the vehicles tied to this scheme and to other schemes.
            // This scheme's own vehicles become the starting selection, and other schemes'
            // vehicles are disabled in the picker.
            AppProperty.repository.metalGetSelfOtherSchemeVehicle(schemeNumber = schemeNumber)
                    .subscribeLifecycle(bindLifecycle(), object : BaseObserver<LoadOtherSchemeSelectedVehicleResp>() {
                        override fun onNext(t: LoadOtherSchemeSelectedVehicleResp) {
                            super.onNext(t)
                            val data = t.data
                            this@SprayPaintCreateOrEditFragment.otherSelectedVehicleData = data
                            selectedVehicleIds = data.selfSchemeVehicles
                            val fragment = VehicleSelectFragment()
                            fragment.checkedIds = selectedVehicleIds
                            fragment.disableIds = data.otherSchemeVehicles
                            fragment.style(SprayPaintCreateOrEditFragmentLoadedVehicleSelectStyle)
                            start(fragment)
                        }
                    })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleSelect(data: VehicleSelectEvent) {
        // The sticky copy is removed so the same selection is not delivered again to a later
        // subscriber; the work-thread task then applies the chosen vehicles while progress shows.
        EventBus.getDefault().removeStickyEvent(data)
        showProgress("")
        runOnWorkThread(SprayPaintCreateOrEditFragmentShowSelectedVehicles(this, data))
    }

    /**
     * Filled by gotoVehicleSelect on its first fetch; selectedVehicleIds below is also what
     * checkScheme requires to be non-empty.
     */
    var otherSelectedVehicleData: SelectedVehicleData? = null
    var selectedVehicleIds: List<String>? = null

    ///////////////////////////////////////////////////////////////////////////
    // 通用价格
    ///////////////////////////////////////////////////////////////////////////

    /** 设置通用价格 */
    private fun setCommonPrice() {
        // originalPrice becomes true when the paint discount field has text, and discountPrice
        // when the sheet-metal paint discount field has text; both flags gate the checks and the
        // writes below.
        var originalPrice = false
        var discountPrice = false

        // At least one original price must be given; either one alone is enough.
        if (view!!.etPaintOrg.text.isEmpty() && view!!.etSprayOrg.text.isEmpty()) {
            showToast("请输入喷漆或钣金喷漆原价")
            return
        }

        if (view!!.etPaintReal.text.isNotEmpty()) originalPrice = true
        if (view!!.etSprayReal.text.isNotEmpty()) discountPrice = true

        // A discount above its original price is refused: a paint original of 200 with a discount
        // of 250 shows the toast and nothing is applied, while 200 with 180 passes.
        if (originalPrice && view!!.etPaintOrg.text.toString().toDouble() < view!!.etPaintReal.text.toString().toDouble()) {
            showToast("喷漆优惠价格不能高于原价")
            return
        }

        if (discountPrice && view!!.etSprayOrg.text.toString().toDouble() < view!!.etSprayReal.text.toString().toDouble()) {
            showToast("钣金喷漆优惠价格不能高于原价")
            return
        }

        // Rows are matched by title: paint rows take the paint fields, sheet-metal paint rows take
        // the other pair, and other rows are untouched. Only non-empty inputs overwrite, so with a
        // paint original of 300 and all else blank, each paint row gets an original of 300 and
        // keeps its discount.
        adapter.getAllData().getPart3List().forEach {
            when (it.title) {
                "喷漆" -> {
                    /*原价*/
                    if (view!!.etPaintOrg.text.toString().trim().isNotEmpty())
                        it.originalPrice = view!!.etPaintOrg.text.toString().trim()

                    /*优惠价*/
                    if (originalPrice) it.discountPrice = view!!.etPaintReal.text.toString().trim()
                }

                "钣金喷漆" -> {
                    /*原价*/
                    if (view!!.etSprayOrg.text.toString().trim().isNotEmpty())
                        it.originalPrice = view!!.etSprayOrg.text.toString().trim()

                    /*优惠价*/
                    if (discountPrice) it.discountPrice = view!!.etSprayReal.text.toString().trim()
                }
                else -> {
                }
            }
        }

        // After the prices are applied, the panel collapses the same way the dropdown toggle
        // closes it.
        adapter.notifyDataSetChanged()
        view!!.imgDropDown.animate().setDuration(300).rotation(0f).start()
        view!!.layoutCommonPrice.visibility = View.GONE
    }

    ///////////////////////////////////////////////////////////////////////////
    // 创建和编辑方案
    ///////////////////////////////////////////////////////////////////////////

    /**创建方案*/
    private fun createScheme() {
        // Create and save share checkScheme and differ only in the request object that runs once
        // validation passes.
        checkScheme(SprayPaintCreateOrEditFragmentCreateSchemeRequest(this))
    }

    /**编辑方案*/
    private fun saveScheme() {
        checkScheme(SprayPaintCreateOrEditFragmentSaveSchemeRequest(this))
    }

    /** 检查方案 */
    private fun checkScheme(onSuccess: ((name: String, number: String, data: List<SprayPart3>, vehicleIds: List<String>) -> Unit)? = null) {
        // The name is checked first, then the vehicles; either failure shows a toast and returns
        // before the part rows are looked at.
        val name = view!!.etSchemeName.text.toString().trim()
        if (name.isEmpty()) {
            showToast("请输入方案名称")
            return
        }
        // A null selection is treated as empty and rejected by the check below.
        val vehicleIds = selectedVehicleIds ?: ArrayList()
        if (vehicleIds.isNullOrEmpty()) {
            showToast("请选择适用车型")
            return
        }

        val data = adapter.getAllData().getPart3List()
        // Each part row goes through SprayPaintCreateOrEditFragmentPartErrorCheck, and the lambda
        // shows any message it reports as a toast. onSuccess runs only when forEachIndexedBreak
        // returns true and a callback was passed.
        if (data.forEachIndexedBreak(SprayPaintCreateOrEditFragmentPartErrorCheck) { index, part, msg ->
                    showToast(msg.toString())
                } && onSuccess != null) {
            onSuccess(name, schemeNumber, data, vehicleIds)
        }
    }

}
