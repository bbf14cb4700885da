/*
 * Shows one maintenance order's details in a scrolling list, and handles actions on that order
 * through the IMaintainOrderDetailsContract.IPresenter methods it inherits. onCreateView inflates
 * the layout, and initView builds four header views and the project adapter. onViewCreated then
 * fills them through showOrder, but only when mCurrentOrder is already set. bindState receives the
 * three buttons, the state label and the listener from bindOnOrderClickListener. The outcomes end
 * the host activity: onDeleteSuccess finishes with RESULT_DELETE and updateOrder with RESULT_OK,
 * while reason-screen results come back through onActivityResult.
 */
package com.belvevia.formaintenance.module.main.order.maintain.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StyleRes
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.create
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.adapter.MaintainOrderDetailsProjectAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener
import com.belvevia.formaintenance.module.main.order.maintain.RESULT_DELETE
import com.belvevia.formaintenance.module.main.order.maintain.bindState
import com.belvevia.formaintenance.module.main.order.maintain.reason.OrderReasonActivity
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerDecoration

/**
 * Most contract members below are final overrides that only forward to the inherited
 * implementation, so subclasses cannot replace them.
 */
class MaintainOrderDetailsFragment : AppBaseFragment(), IMaintainOrderDetailsContract.IPresenter {

    /**
     * Texts and click handling of these buttons are set by bindState on every showOrder call, not
     * in initView.
     */
    private lateinit var mBtnPositive: TextView
    private lateinit var mBtnNegative: TextView
    private lateinit var mBtnNeutral: TextView
    /**
     * Holds the action buttons and is hidden by showOrder when fromDoneOrder is true.
     */
    private lateinit var mRlBottom: RelativeLayout

    /**
     * The order, vehicle, cost and project-count views are adapter headers above the project rows,
     * not separate layouts.
     */
    private lateinit var mRecycleViewOrderDetails: EasyRecyclerView
    private lateinit var mOrderInfoLayout: View
    private lateinit var mTvOrderState: TextView
    private lateinit var mTvOrderId: TextView
    private lateinit var mTvOrderCreateTime: TextView
    private lateinit var mTvOrderArriveTime: TextView
    private lateinit var mVehicleInfoLayout: View
    private lateinit var mTvPlate: TextView
    private lateinit var mTvModels: TextView
    private lateinit var mTvKm: TextView
    private lateinit var mTvTimeBuying: TextView
    private lateinit var mCostLayout: View

    /**材料费*/
    private lateinit var mTvMaterialPrice: TextView
    private lateinit var mTvMaterialPriceOriginal: TextView
    /**工时费*/
    private lateinit var mTvHourly: TextView
    private lateinit var mTvHourlyOriginal: TextView

    /**总费用*/
    private lateinit var mTvTotal: TextView
    private lateinit var mTvTotalOriginal: TextView

    private lateinit var mProjectLayout: View
    private lateinit var mTvProjectNum: TextView
    /**
     * Created in initView before any header is added, so the four headers always come first, in
     * insertion order.
     */
    private lateinit var mAdapter: MaintainOrderDetailsProjectAdapter

    /**
     * If this is set before the view exists, onViewCreated renders it; set later, showOrder must
     * be called directly.
     */
    override var mCurrentOrder: MaintainOrder? = null

    /**
     * Read once when the fragment is constructed, so a later change to AppProperty.userName is not
     * seen here.
     */
    final override val userName: String = AppProperty.userName

    /**
     * The explicit super qualifier picks the contract's repository implementation over any
     * inherited from AppBaseFragment.
     */
    final override val repository: IRepository get() = super<IMaintainOrderDetailsContract.IPresenter>.repository

    /**
     * Defaults to false, so the action bar stays visible unless fromDoneOrder(true) is called
     * before showOrder.
     */
    private var fromDoneOrder: Boolean = false

    final override fun bindOnOrderClickListener(): OnOrderClickListener =
        super.bindOnOrderClickListener()

    /**
     * Finishes the host activity right after setting the result, so nothing in this fragment runs
     * after a delete.
     */
    final override fun onDeleteSuccess(oid: String) {
        // RESULT_DELETE tells the caller the order was deleted. RESULT_OK in updateOrder
        // instead means the order changed.
        activity?.setResult(RESULT_DELETE)
        activity?.finish()
    }

    final override fun updateOrder(data: MaintainOrder?) {
        // Hands the updated order onward through Params under the key "order" before the activity
        // result is set and the screen closes.
        Params.create().putParam("order", data).postSticky()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    final override fun gotoOrderReason(
        oid: String,
        requestCode: OrderReasonActivity.Companion.RequestCode,
        title: String,
        explain: String,
        extra: String?,
        @StyleRes styleRes: Int
    ) {
        super.gotoOrderReason(oid, requestCode, title, explain, extra, styleRes)
    }

    final override fun gotoKnotCodeScanner(oid: String) {
        super.gotoKnotCodeScanner(oid = oid)
    }

    final override fun getOrderDetails(oid: String, userName: String) {
        super.getOrderDetails(oid = oid, userName = userName)
    }

    final override fun completeOrder(oid: String, knotCode: String, userName: String) {
        super.completeOrder(oid, knotCode, userName)
    }

    final override fun deleteOrderByBusiness(oid: String, userName: String) {
        super.deleteOrderByBusiness(oid, userName)
    }

    final override fun grabOrder(oid: String, userName: String) {
        super.grabOrder(oid, userName)
    }

    /**
     * Called from onActivityResult; the qualifier selects the contract's handler rather than
     * AppBaseFragment's.
     */
    final override fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<IMaintainOrderDetailsContract.IPresenter>.handleOnActivityResult(requestCode, resultCode, data)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container and runs initView before returning, so every
        // lateinit view is set before onViewCreated.
        return inflater.inflate(R.layout.order_fragment_maintain_details, null, false).also {
            initView(it)
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.setTitle("保养订单详情")
        // A null mCurrentOrder leaves the headers empty; nothing fills them until showOrder is
        // called.
        mCurrentOrder?.let { showOrder(it) }
    }

    /**
     * A null argument keeps the previous flag instead of resetting it to false.
     */
    fun fromDoneOrder(fromDoneOrder: Boolean?) {
        if (fromDoneOrder != null) {
            this.fromDoneOrder = fromDoneOrder
        }
    }

    /**
     * Must run after onCreateView, because the lateinit views are only assigned in initView, and
     * while attached, because context!! throws otherwise. Calling it again rebinds everything from
     * the new order.
     */
    fun showOrder(order: MaintainOrder) {
        bindState(
            order, mBtnPositive, mBtnNegative, mBtnNeutral,mTvOrderState,
            context!!, bindOnOrderClickListener()
        )
        // Missing text fields print as empty strings after the label, so the label itself is
        // always shown.
        mTvOrderId.text = "订单编号:   ${order.orderNum ?: ""}"
        mTvOrderCreateTime.text = "创建时间:   ${order.createTime ?: ""}"
        mTvOrderArriveTime.text = "到店时间:   ${order.arriveTime ?: ""}"
        mTvPlate.text = "车牌号:       ${order.plate ?: ""}"
        mTvModels.text = "车型:           ${order.vehicleModelInfo ?: ""}"
        // A null km renders "--" before the unit, giving "公里数:       --km".
        mTvKm.text = "公里数:       ${order.km ?: "--"}km"
        mTvTimeBuying.text = "购车时间:   ${order.timeBuying ?: ""}"
        mTvMaterialPrice.text = "¥${order.materialPrice}"
        mTvMaterialPriceOriginal.text = "¥${order.materialOriginalPrice}"
        mTvHourly.text = "¥${order.hourPrice}"
        mTvHourlyOriginal.text = "¥${order.hourOriginalPrice}"
        mTvTotal.text = "¥${order.price ?: "--"}"
        mTvTotalOriginal.text = "¥${order.originalPrice ?: "--"}"
        // Counts the detail list, so three details show "共计3项", and a null list shows "共计0项".
        mTvProjectNum.text = "共计${order.details?.size ?: 0}项"
        // Clearing first keeps repeated calls from stacking rows from earlier orders; the headers
        // stay in place.
        mAdapter.clear()
        mAdapter.addAll(order.details)
        // Only ever hides the bar; a false flag leaves the bar's visibility as it already was.
        if (fromDoneOrder) {
            mRlBottom.visibility = View.GONE
        }
    }

    /**
     * Assigns every lateinit view field; the adapter must exist before the headers are added to
     * it.
     */
    private fun initView(view: View) {
        mBtnPositive = view.findViewById(R.id.btn_positive)
        mBtnNegative = view.findViewById(R.id.btn_negative)
        mBtnNeutral = view.findViewById(R.id.btn_neutral)
        mRlBottom = view.findViewById(R.id.rl_bottom)
        mRecycleViewOrderDetails = view.findViewById(R.id.recycle_view_order_details)
        mRecycleViewOrderDetails.layoutManager = LinearLayoutManager(context)
        // Draws a divider of height R.dimen.y1, inset by the start and end layout margins, between
        // list items.
        mRecycleViewOrderDetails.addItemDecoration(
            DividerDecoration(
                resources.getColor(R.color.qd_color_divider),
                resources.getDimensionPixelSize(R.dimen.y1),
                resources.getDimensionPixelSize(R.dimen.layout_margin_start),
                resources.getDimensionPixelSize(R.dimen.layout_margin_end)
            )
        )
        mAdapter = MaintainOrderDetailsProjectAdapter(context)
        mRecycleViewOrderDetails.adapter = mAdapter
        // The header layouts are inflated without a parent, because the adapter attaches them when
        // it creates the header rows.
        mOrderInfoLayout = LayoutInflater.from(context).inflate(
            R.layout.order_recycle_head_maintain_details_orderinfo,
            null,
            false
        )
        mTvOrderState = mOrderInfoLayout.findViewById(R.id.tv_order_state)
        mTvOrderId = mOrderInfoLayout.findViewById(R.id.tv_order_id)
        mTvOrderCreateTime = mOrderInfoLayout.findViewById(R.id.tv_order_create_time)
        mTvOrderArriveTime = mOrderInfoLayout.findViewById(R.id.tv_order_arrive_time)
        mVehicleInfoLayout = LayoutInflater.from(context).inflate(
            R.layout.order_recycle_head_maintain_details_vehicleinfo,
            null,
            false
        )
        mTvPlate = mVehicleInfoLayout.findViewById(R.id.tv_plate)
        mTvModels = mVehicleInfoLayout.findViewById(R.id.tv_models)
        mTvKm = mVehicleInfoLayout.findViewById(R.id.tv_km)
        mTvTimeBuying = mVehicleInfoLayout.findViewById(R.id.tv_time_buying)
        mCostLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.order_recycle_head_maintain_details_cost, null, false)
        mTvMaterialPrice = mCostLayout.findViewById(R.id.tv_material_price)
        mTvMaterialPriceOriginal = mCostLayout.findViewById(R.id.tv_material_price_original)
        mTvHourly = mCostLayout.findViewById(R.id.tv_hourly)
        mTvHourlyOriginal = mCostLayout.findViewById(R.id.tv_hourly_original)
        mTvTotal = mCostLayout.findViewById(R.id.tv_total)
        mTvTotalOriginal = mCostLayout.findViewById(R.id.tv_total_original)
        mProjectLayout = LayoutInflater.from(context)
            .inflate(R.layout.order_recycle_head_maintain_details_project, null, false)
        mTvProjectNum = mProjectLayout.findViewById(R.id.tv_projects_num)
        // Each header returns the same prebuilt view from onCreateView, so showOrder can write to
        // its fields directly. This is why every onBindView is left empty.
        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onBindView(headerView: View) {

            }

            override fun onCreateView(parent: ViewGroup): View? = mOrderInfoLayout
        })
        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onBindView(headerView: View) {

            }

            override fun onCreateView(parent: ViewGroup): View? = mVehicleInfoLayout
        })

        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onBindView(headerView: View) {

            }

            override fun onCreateView(parent: ViewGroup): View? = mCostLayout
        })
        mAdapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onBindView(headerView: View) {

            }

            override fun onCreateView(parent: ViewGroup): View? = mProjectLayout
        })
    }

    /**
     * 打开订单原因Activity由当前Fragment控制，所以在此处捕获Activity结果并进行处理
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The reason activity is started from this fragment, so its result arrives here and is
        // passed on to handleOnActivityResult.
        super.onActivityResult(requestCode, resultCode, data)
        handleOnActivityResult(requestCode, resultCode, data)
    }
}
