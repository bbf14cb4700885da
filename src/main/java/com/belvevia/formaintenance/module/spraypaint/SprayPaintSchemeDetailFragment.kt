/*
 * Shows a read-only detail screen for one spray paint scheme, where the scheme handed to create
 * supplies the name, the part list and a vehicle-name line, while the full vehicle list is fetched
 * page by page through the presenter into a popup. onViewCreated builds the vehicle names on a
 * work thread, then fills and locks the views on the main thread; the popup and its paged adapter
 * are built right away, without waiting for that task. The presenter answers each page request
 * through getSchemeVehicleListLimitSuccess or getSchemeVehicleListLimitError, which move the page
 * counter and the load-more state. The EventBus subscription lasts from onViewCreated to
 * onDestroyView.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SpraintSelfSchemeVehicleAdapter
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicle
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.common.repository.bean.toSprayPartList
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.belvevia.formaintenance.module.spraypaint.presenter.SprayPaintSchemeDetailPresenter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style
import com.belvevia.formaintenance.util.DimenUtils

import kotlinx.android.synthetic.main.spraypaint_fragment_scheme.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SprayPaintSchemeDetailFragment : BaseFragmentV4<SprayPaintSchemeDetailContract.Presenter>(),
        SprayPaintSchemeDetailContract.View {
    companion object {
        /**
         * Values are set as plain properties, not put in the fragment arguments; schemeNumber must
         * be non-null by onViewCreated, where it is force-unwrapped for the first page request.
         */
        fun create(schemeNumber: String, schemeData: SchemeDetailData?): SprayPaintSchemeDetailFragment {
            return SprayPaintSchemeDetailFragment().apply {
                this.schemeNumber = schemeNumber
                this.schemeData = schemeData
            }
        }
    }

    var schemeNumber: String? = null
    var schemeData: SchemeDetailData? = null
    lateinit var adapter: SprayPaintDetailAdapter
    var vehicleName: String? = null
    var popupWindow: PopupWindow? = null
    private var rvVehicle: RecyclerView? = null
    private var vehicleAdapter: SpraintSelfSchemeVehicleAdapter? = null
    /**
     * 1-based number of the next vehicle page to request; it advances only after a non-empty page
     * arrives, so an empty or failed request leaves it unchanged.
     */
    private var page: Int = 1

    override fun createPresenter(): SprayPaintSchemeDetailContract.Presenter {
        return SprayPaintSchemeDetailPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.spraypaint_fragment_scheme, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutSmart.showLoadingView()
        runOnWorkThread {
            // Null when schemeData or its vehicle list is null, which later leaves tvVehicle empty
            // and skips the popup listener.
            vehicleName = schemeData?.schemeVehicleList?.toVehicleNames()
            // Displayed vehicle names are capped at 100 characters
            vehicleName?.let {
                if (it.length > 100) {
                    // For example, a 130-character name keeps characters 0 to 99.
                    vehicleName = it.substring(0, 100)
                }
            }
            // Views are touched only here, on the main thread; layoutSmart stays in its loading
            // state until this runs.
            runOnMainThread {
                layoutSmart.showNormal()
                toolBar?.title = "方案详情"
                toolBar.inflateMenu(R.menu.menu_edit)
                toolBar?.setNavigationOnClickListener { pop() }
                toolBar.menu.findItem(R.id.menu_item_edit).let {
                    it.title = "编辑"
                    // The notice and drop-down layouts are hidden so the shared layout shows only
                    // the read-only fields.
                    layoutNotice.visibility = View.GONE
                    layoutDropDown.visibility = View.GONE
                    // Routes the tap to onOptionsItemSelected and always consumes it by returning
                    // true, whatever that method returns.
                    it.setOnMenuItemClickListener { item ->
                        onOptionsItemSelected(item)
                        true
                    }
                }
                adapter = SprayPaintDetailAdapter(context!!)
                recycler.layoutManager = LinearLayoutManager(context)
                recycler.adapter = adapter
                // Disabling the row, hiding the confirm button and removing the right-hand
                // drawable make the vehicle field non-editable.
                llVehicle.isEnabled = false
                btOk.visibility = View.GONE
                tvVehicle.drawableRight(null)
                tvVehicle.text = vehicleName
                if (schemeData != null) {
                    // Long vehicle lists can be shown in full in a popup
                    if (schemeData?.schemeVehicleList?.size ?: 0 > 1
                            && vehicleName?.length ?: 0 > 18) {
                        tvVehicle.setOnClickListener {
                            // Dismissed first so each tap reopens the popup at the computed
                            // position.
                            popupWindow?.dismiss()
                            val screenWidth = DimenUtils.getScreenPixWidth(activity)
                            // The x offset is minus the screen width, shifting the popup leftward,
                            // and it sits 4dp below tvVehicle.
                            popupWindow?.showAsDropDown(tvVehicle,
                                    -screenWidth,
                                    DimenUtils.dip2px(activity, 4f))
                        }
                    }
                    etSchemeName.setText(schemeData?.schemeName)
                    adapter.clear()
                    adapter.addAll(schemeData?.schemeItemList?.toSprayPartList())
                }
            }
        }
        // Built on the calling thread, independent of the work-thread task above, so the first
        // page request starts at once.
        val vehicleView = layoutInflater.inflate(
                R.layout.qd_dialog_new_maintain_detail_vechicle, null)
        popupWindow = PopupWindow(vehicleView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true)
        rvVehicle = vehicleView.findViewById(R.id.rvVehicle)
        rvVehicle?.addItemDecoration(
                BaseDecoration.create(ContextCompat.getColor(
                        activity!!, R.color.qd_page_bg), 0))
        rvVehicle?.layoutManager = LinearLayoutManager(activity)
        vehicleAdapter = SpraintSelfSchemeVehicleAdapter()
        // The footer starts ended and hidden; the adapter calls the listener below to request the
        // page at the current counter.
        vehicleAdapter?.loadMoreEnd(true)
        vehicleAdapter?.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    mPresenter?.getSchemeVehicleListLimit(page, schemeNumber!!)
                }, rvVehicle)
        // First request, with page still 1.
        mPresenter?.getSchemeVehicleListLimit(page, schemeNumber!!)
        rvVehicle?.adapter = vehicleAdapter
        // Paired with the unregister in onDestroyView so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().register(this);
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_item_edit -> {
                // Without both values the edit tap opens nothing and falls through to the base
                // handling.
                if (schemeData != null && schemeNumber != null) {
                    start(SprayPaintCreateOrEditFragment.edit(schemeNumber!!, schemeData!!).apply {
                        style {
                            setStyle(R.style.AppThemeV4_Light)
                        }
                    })
                }
            }
        }
        // The base result is returned even after the edit screen is started.
        return super.onOptionsItemSelected(item)
    }

    override fun getSchemeVehicleListLimitSuccess(data: List<SchemeVehicle>) {
        // After page 1 returns, say, 10 vehicles, page becomes 2 and loadMoreComplete lets the
        // adapter ask for it; an empty page ends loading.
        if (data.isNotEmpty()) {
            page++
            vehicleAdapter?.loadMoreComplete()
            vehicleAdapter?.addData(data)
            vehicleAdapter?.notifyDataSetChanged()
        } else {
            vehicleAdapter?.loadMoreEnd()
        }

    }

    override fun getSchemeVehicleListLimitError() {
        // An error ends loading just as an empty page does, leaving page unchanged.
        vehicleAdapter?.loadMoreEnd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintCreateEvent(event: SprayPaintCreateEvent) {
        pop()
    }

}
