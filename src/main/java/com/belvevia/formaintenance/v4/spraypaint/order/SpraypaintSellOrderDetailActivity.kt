/*
 * Shows the details of one spray-paint sales order inside a fragment. After the view is lazily
 * initialized, the fragment registers with EventBus, sets up the project list and asks the
 * presenter to load the order by its number. The presenter replies through the success and error
 * callbacks, which fill in the status header, the action buttons and the general fields. The order
 * number must be set through orderNumberData before loading starts. The order reloads when a
 * cancel request returns OK or when an "orderDone" event arrives.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SpraypaintSellOrderAdapter
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypaintOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.SpraypintProject
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderGrabOrderDetailDto
import com.lzy.imagepicker.manager.IPicker
import kotlinx.android.synthetic.main.act_spraypaint_sell_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Detail page of a spray paint sales order.
 */
class SpraypaintSellOrderDetailActivity : BaseFragmentV4<SpraypaintSellOrderDetailViewV4.Presenter>(),
  SpraypaintSellOrderDetailViewV4.View, IOrderOperationContext, IPicker {
    override fun createPresenter(): SpraypaintSellOrderDetailViewV4.Presenter? = SpraypaintSellOrderDetailPresenterV4()
    private var orderNumber: String? = null
    private var SpraypaintOrder: SpraypaintOrderDto? = null
    private var mSpraypaintSellOrderAdapter: SpraypaintSellOrderAdapter? = null
    /**
     * Holds the pay-mode description written by updateUiNormalData. It stays null until the first
     * successful load and is pushed to the global service whenever an action button is tapped.
     */
    private var payment: String? = null
    /**
     * Backing list handed to the adapter at creation. Later loads replace the adapter's data
     * through setNewData instead of changing this list.
     */
    private val mSpraypintProjects = mutableListOf<SpraypintProject>()

    @SuppressLint("InflateParams")
    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and attachToRoot false, which is why the InflateParams lint
        // warning is suppressed.
        return inflater.inflate(R.layout.act_spraypaint_sell_order_detail, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until one of the presenter callbacks switches it to the
        // normal, empty or error view.
        layoutSmart.showLoadingView()
        // This registration is paired with the unregister in onDestroyView, so events are only
        // received while the view exists.
        EventBus.getDefault().register(this)
        tv_title.text = "详情信息"
        tv_right.visibility = View.INVISIBLE
        mSpraypaintSellOrderAdapter = SpraypaintSellOrderAdapter(mSpraypintProjects)
        rvProjects.layoutManager = LinearLayoutManager(activity)
        rvProjects.adapter = mSpraypaintSellOrderAdapter
        setListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Callers set this before the fragment initializes, because initData reads the backing field
     * with a non-null assertion.
     */
    var orderNumberData: String?
        get() = orderNumber
        set(orderNumber) {
            this.orderNumber = orderNumber
        }

    fun initData() {
        // Throws if orderNumber was never set. initData is called on first init, on a successful
        // cancel result and on "orderDone" events.
        mPresenter?.getMSpraypaintSellOrderDetail(orderNumber!!)
    }

    fun setListener() {
        ivMaintainBack.setOnClickListener {
            pop()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getSpraypaintSellOrderDetailSuccess(data: SpraypaintOrderDto?) {
        // Posted on every success callback, even when data is null.
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutSmart.showNormal()
        if (data != null) {
            SpraypaintOrder = data
            tvStateTime.visibility = View.GONE
            bindOrderAction(SpraypaintOrderGrabOrderDetailDto(data))
            // A cancelState of 0 takes the live-order path. Values 1 to 3 each set a cancel text,
            // and any other nonzero value keeps the done icon but leaves the state text unchanged.
            if (data.cancelState == 0) {
                updateUiState(data)
            } else {
                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                when (data.cancelState) {
                    1 -> tvState.text = "车主已取消"
                    2 -> tvState.text = "订单已取消"
                    3 -> tvState.text = "订单超时"
                }
                tvStateTime.visibility = View.GONE
            }
            // Runs after bindOrderAction, so a nonzero refundState hides the button bar even when
            // actions made it visible.
            if (data.refundState != 0) {
                layoutController.visibility = View.GONE
            }
            updateUiNormalData(data)
        }
    }

    override fun getSpraypaintSellOrderDetailError(error: String?) {
        // Only this exact server message shows the empty view. Every other error shows the generic
        // error view.
        if (error == "订单不存在") {
            layoutSmart.showEmptyView("订单已删除")
        } else {
            layoutSmart.showErrorView()
        }
    }

    override fun deleteSpraypaintSellOrderSuccess() {
        showToast("订单已删除")
        // Tells listeners to refresh their bid order lists before this page is popped.
        EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
        pop()
    }

    override fun deleteSpraypaintSellOrderError(message: String?) {
        showToast(message + "")
    }

    @SuppressLint("SetTextI18n")
    fun updateUiState(data: SpraypaintOrderDto) {
        // orderState is compared as a string against the OrderState values. A state matching none
        // of the branches leaves the header as it was.
        val orderStatus = data.orderState.toString()
        if (orderStatus == OrderState.WaitPay.value) {
            imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
            tvState.text = "等待车主付款" + "(￥" + data.price + ")"
            // The hourString and minuteString entries are cast to String, so a missing entry
            // throws. For example, "02" and "05" produce a remaining time of 02 hours 05 minutes.
            val map = TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime)
            val remaining =
                map["hourString"] as String + "小时" + map["minuteString"] as String + "分"
            tvStateTime.text = "剩余：" + remaining
            tvStateTime.visibility = View.VISIBLE
        } else if (orderStatus == OrderState.Accept.value) {
            imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
            tvStateTime.visibility = View.VISIBLE
            tvState.text = "支付完成,待服务" + "¥(" + data.price + ")"
            tvStateTime.visibility = View.GONE
        } else if (orderStatus == OrderState.WaiteEvaluate.value) {
            imgSate.setImageResource(R.mipmap.v4_ic_order_done)
            tvState.text = "等待车主评价"
            tvStateTime.visibility = View.GONE
        } else if (orderStatus == OrderState.Done.value) {
            imgSate.setImageResource(R.mipmap.v4_ic_order_done)
            tvState.text = "已完成"
            tvStateTime.visibility = View.GONE
        }
    }

    private fun bindOrderAction(order: SpraypaintOrderGrabOrderDetailDto) {
        val actions = order.actions()
        // Buttons are filled in reverse order. With two actions, bt4 and bt3 show them, while bt2
        // and bt1 become INVISIBLE and still keep their layout space.
        arrayListOf(bt4, bt3, bt2, bt1).forEachIndexed { idx, textView ->
            val action = actions.getOrNull(idx)
            if (action != null) {
                textView.visibility = View.VISIBLE
                textView.text = action.name()
                textView.setOnClickListener {
                    val orderNum = order.orderNum
                    // The payment description is stored globally before either branch runs.
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    // A StatementOrderAction with a known order number opens OrderDoneActivity.
                    // Every other action runs against this fragment as its IOrderOperationContext.
                    if (action is StatementOrderAction && orderNum != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        action.doAction(this)
                    }
                }
            } else {
                // Clearing the listener stops an action from an earlier load from firing on a
                // hidden button.
                textView.setOnClickListener(null)
                textView.visibility = View.INVISIBLE
            }
        }
        if (actions.isNotEmpty()) {
            layoutController.visibility = View.VISIBLE
        } else {
            layoutController.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun updateUiNormalData(data: SpraypaintOrderDto) {
        tvItemsTotal.text = data.itemList.size.toString() + "项"
        tvCarMessageVal.text =
            data.vehicleInfo.plateNum + resources.getString(R.string.empty_one) + data.vehicleInfo.vehicleName
        when (data.serviceType) {
            0 -> tvServiceTypeVal.text = "到店服务"
            1 -> tvServiceTypeVal.text = "上门服务"
            2 -> tvServiceTypeVal.text = "上门取车"
            3 -> tvServiceTypeVal.text = "线上服务"
        }
        tvArriveTimeVAl.text = data.arriveTime
        tvOrderNoVal.text = data.orderNum
        tvCreateTimeVal.text = TimeUtils.longToTime(data.createTime, -1)
        // The pay mode is matched by its string value. An unknown mode falls back to an empty
        // string, and that empty string is also stored in payment.
        val payMode = PayMode.values().find { it.value == data.payMode.toString() }?.desc ?: ""
        payment = payMode
        tvPayModeVal.text = payMode
        if (data.invoiceType == 0) {
            tvInvoiceTypeVal.text = "不开发票"
        } else {
            tvInvoiceTypeVal.text = ""
        }
        tvOriginalTotalPriceVal.text = "¥" + data.originalPrice
        // Assigning the flag replaces any other paint flags and strikes through the original
        // price.
        tvOriginalTotalPriceVal.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        tvTotalPrice.text = "¥" + data.price
        // Sends the order's item list to the adapter for rvProjects.
        mSpraypaintSellOrderAdapter?.setNewData(data.itemList)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only an OK result for the cancel request code triggers a reload and an "orderUpdate"
        // event that carries this order number.
        if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            initData()
            EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNumber))
        }
    }

    /**
     * Delivered on the main thread, so initData and the UI updates that follow run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDoneEvent(event: EvenTag) {
        if ("orderDone" == event.tag) {
            initData()
        }
    }

    companion object {
        /**
         * Request code checked in onFragmentResult to recognise the result of the cancel flow.
         */
        private const val REQ_CANCEL_CODE = 1001
    }

}
