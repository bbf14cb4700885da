/*
 * Shows the details of one maintenance scheme. On lazy init it builds a category list topped by a
 * header view, shows a loading state and asks the presenter for the scheme whose number is in
 * schemeNumber. A successful result goes to a work-thread task that is given this fragment and the
 * data. The empty and error callbacks swap the loading layout for matching views. Vehicle results
 * from the presenter are paged into vehicleAdapter.
 */
package com.belvevia.formaintenance.v4.maintain

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SelfSchemeVehicleAdapter
import com.belvevia.formaintenance.module.common.adapter.NewMaintainSchemeDetialCateAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.jallalor.arch.common.extension.runOnWorkThread
import kotlinx.android.synthetic.main.qd_frag_maintain_scheme_detail.*

import java.util.ArrayList

/**
 *@Description: 新版 保养方案详情
 */
class NewMaintainSchemeDetailFragment : BaseFragmentV4<NewMaintainSchemeDetailContract.Presenter>(), NewMaintainSchemeDetailContract.View {

    /**
     * Must be set before onLazyInitView runs. If it is null or empty, the fragment shows a toast
     * and pops itself.
     */
    var schemeNumber: String? = null
    var vehicleNames: String? = null
    val datas = ArrayList<MaintainSchemeCateBean>()
    internal var adapter: NewMaintainSchemeDetialCateAdapter? = null
    var onMaintainSchemeEditSuccess: ((number: String) -> Unit)? = null
    private var layoutVehicle: RelativeLayout? = null
    var popupWindow: PopupWindow? = null
    var rvVehicle: RecyclerView? = null
    internal var tvSchemeName: TextView? = null
    internal var tvVehicleName: TextView? = null
    var vehicleAdapter: SelfSchemeVehicleAdapter? = null
    /**
     * Starts at 1 and grows only when a non-empty vehicle page arrives. After two non-empty pages
     * it is 3.
     */
    internal var page: Int = 1

    // Lets the detail closures reach the inherited presenter
    internal val presenter: NewMaintainSchemeDetailContract.Presenter?
        get() = mPresenter


    override fun createPresenter(): NewMaintainSchemeDetailContract.Presenter? = NewMaintainSchemeDetailPresenter()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_maintain_scheme_detail, null)
    }

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        toolBar?.title = "方案详情"
        toolBar?.setNavigationOnClickListener {
            pop()
        }

        // Stays visible until another view replaces it. The empty and error callbacks are the ones
        // here that do so.
        layoutSmart.showLoadingView()

        adapter = NewMaintainSchemeDetialCateAdapter(datas)
        GuiHelper.builder().initRecycleView(activity, recycleView, adapter)
        val header = LayoutInflater.from(activity).inflate(R.layout.qd_headerview_scheme_detial, null)
        layoutVehicle = header.findViewById(R.id.layoutVehicle)
        tvSchemeName = header.findViewById(R.id.tvSchemeName)
        tvVehicleName = header.findViewById(R.id.tvVehicleName)
        // The header scrolls with the categories. Its label views are kept in fields so they can
        // be filled later.
        adapter?.addHeaderView(header)

        // TextUtils.isEmpty is true for both null and "". The else branch therefore only sees a
        // non-empty number, which the !! relies on.
        if (TextUtils.isEmpty(schemeNumber)) {
            showToast("方案编号为空!")
            pop()
        } else {
            mPresenter?.getMaintainSchemeDetail(schemeNumber!!)
        }
    }

    override fun getMaintainSchemeDetailSuccess(data: MaintainSchemeBean) {
        // Detail preparation runs off the main thread. The task gets this fragment so it can reach
        // the presenter and views.
        runOnWorkThread(NewMaintainSchemeDetailFragmentPrepareDetail(this, data))
    }

    override fun getMaintainSchemeDetailEmpty() {
        layoutSmart.showEmptyView()
    }

    override fun getMaintainSchemeDetailError() {
        layoutSmart.showErrorView()
    }

    override fun getSelfSchemeVehicleLimitSuccess(data: List<SelfSchemeVehicles>) {
        if (data.isNotEmpty()) {
            // The page advances only on non-empty data. loadMoreComplete lets the adapter ask for
            // more, while an empty result ends paging with loadMoreEnd.
            page++
            vehicleAdapter?.loadMoreComplete()
            vehicleAdapter?.addData(data)
            vehicleAdapter?.notifyDataSetChanged()
        } else {
            vehicleAdapter?.loadMoreEnd()
        }
    }

    override fun getSelfSchemeVehicleLimitError(message: String) {
        showToast(message)
        // After a failure, paging stops instead of retrying.
        vehicleAdapter?.loadMoreEnd()
    }
}
