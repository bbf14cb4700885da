/*
 * Shows the tracking detail of one order: vehicle fields, service project, factory and pick-up
 * times, and a list of tracking records. The detail loads through the presenter on lazy init, on
 * pull-to-refresh and after a record is added from the header screen. The success callback fills
 * the fields and the adapter, while the error callback shows the error view. Both callbacks end
 * the refresh. orderNum must be set before the view initialises, and a null value is sent as an
 * empty string.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.OrderTractHomeAdapter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailBean
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getCarTimeSafeVal
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getProjectDesc
import com.belvevia.formaintenance.v4.ordertrack.presenter.OrderTractHomePresenter
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.SmartLayout
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

class OrderTractHomeFragment : BaseFragmentV4<OrderTractHomeContract.Presnter>() , OrderTractHomeContract.View, IPicker {
    private var adapter : OrderTractHomeAdapter? = null

    var orderNum : String ? = null

    override fun createPresenter(): OrderTractHomeContract.Presnter? {
        return OrderTractHomePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_order_tract_home
    }

    @SuppressLint("InflateParams")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until either the success or the error callback switches it.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        // The adapter must exist before setListener runs, since the picker callback is assigned
        // through a safe call and would be skipped on a null adapter.
        adapter = OrderTractHomeAdapter()
        setListener()
        GuiHelper.builder().initRecycleView(this.activity, view!!.findViewById<RecyclerView>(R.id.recycleView), adapter)
        // The header is inflated with no parent, which the InflateParams suppression above allows.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.qd_header_order_tract_home, null)
        // The header adds a record to this order's timeline, which reloads once it is posted.
        headerView.setOnClickListener {
            startWithRoot(AddTractNodeFragment().also { node ->
                node.orderNum = orderNum
                // AddTractNodeFragment hands back an order number, and the detail is reloaded for
                // that number.
                node.onUpdate = { num -> mPresenter?.getOrderTractDetail(num) }
            })
        }
        adapter?.addHeaderView(headerView)
        mPresenter?.getOrderTractDetail(orderNum ?: "")
    }

    /**
     * Pull-to-refresh reloads the whole detail, and tapping an image in a record opens a preview
     * starting at the tapped position.
     */
    private fun setListener(){
        val layoutRefresh = view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
        // Load-more is turned off because each load replaces the whole record list through
        // setNewData.
        layoutRefresh.setEnableLoadMore(false)
        layoutRefresh.setOnRefreshListener {
            mPresenter?.getOrderTractDetail(orderNum ?: "")
        }
        /**点击查看大图*/
        adapter?.imagePicker = { items, position ->
            ImagePickerManager.showPreview(this, ArrayList(items), position, false)
        }
    }

    /**订单详情接口成功*/
    override fun getOrderTractDetailSuccess(data: OrderTractDetailBean) {
        view!!.findViewById<TextView>(R.id.tvPlateNoVal).text = data.vehicleInfo?.plateNum
        view!!.findViewById<TextView>(R.id.tvVehicle).text = data.vehicleInfo?.vehicleName
        view!!.findViewById<TextView>(R.id.tvServiceModule).text = data.getProjectDesc()
        view!!.findViewById<TextView>(R.id.tvFactoryTime).text = TimeUtils.longToTime(data.factoryTime, 12)
        view!!.findViewById<TextView>(R.id.tvGetCarTime).text = data.getCarTimeSafeVal()
        // The service mode is set before setNewData, so the rows redrawn by it use this order's
        // mode.
        adapter?.serviceMode = data.serviceModule
        adapter?.setNewData(data.records)
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        // A pull-to-refresh in progress is ended as successful.
        view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
    }

    /**订单详情接口失败*/
    override fun getOrderTractError() {
        // On failure the error view is shown and any refresh in progress is ended as failed.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        view!!.findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh(false)
    }
}
