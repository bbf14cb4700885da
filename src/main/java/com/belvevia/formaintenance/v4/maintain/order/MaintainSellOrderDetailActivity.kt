/*
 * Shows the detail of one maintenance sell order inside a fragment. The order number is set
 * through orderNumberData first; on lazy init the list and listeners are set up and initData asks
 * the presenter for the order, showing a loading view until the presenter calls back. The success
 * callback fills the state header, the plain fields, the item list and up to four action buttons,
 * while the error callback shows an empty or error view. EventBus registration lasts from
 * onLazyInitView to onDestroyView, and the screen reloads on an "orderDone" tag or an OK result
 * for REQ_CANCEL_CODE.
 */
package com.belvevia.formaintenance.v4.maintain.order

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.MainTainOrderProjectAdapter
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintaiProject
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.belvevia.formaintenance.widget.SmartLayout
import com.lzy.imagepicker.manager.IPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintainSellOrderDetailActivity : BaseFragmentV4<MaintainSellOrderDetailViewV4.Presenter>(), MaintainSellOrderDetailViewV4.View, IOrderOperationContext, IPicker {

    companion object {
        /**
         * Only a fragment result carrying this request code together with RESULT_OK triggers a
         * reload in onFragmentResult.
         */
        private const val REQ_CANCEL_CODE = 1001
    }

    /**
     * Holds the last order the presenter returned; it is replaced on each successful load.
     */
    private var maintainOrder: MaintainOrderDto? = null
    /**
     * Must be set through orderNumberData before the view lazily initialises, because initData
     * throws NullPointerException when it is null.
     */
    private var orderNumber: String? = null
    /**
     * Holds the description of the matched PayMode, set in updateUiNormalData. Action buttons read
     * it at click time. It is null before the first load and an empty string when no mode matched.
     */
    private var payment: String? = null
    /**
     * The adapter receives this list once; later loads go through setNewData instead of changing
     * this list.
     */
    private val mMaintaiProjects: ArrayList<MaintaiProject> = ArrayList()
    private var projectsAdapter: MainTainOrderProjectAdapter? = null

    override fun createPresenter() = MaintainSellOrderDetailPresenterV4()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without a parent, which is why the lint warning is suppressed.
        return inflater.inflate(R.layout.act_maintain_sell_order_detail, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Pairs with the unregister in onDestroyView; without it onOrderDoneEvent never receives
        // events.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_title).text = "订单详情"
        requireView().findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        // The adapter must exist before initData runs, so that the success callback has a list to
        // fill.
        projectsAdapter = MainTainOrderProjectAdapter(mMaintaiProjects)
        requireView().findViewById<RecyclerView>(R.id.rvProjects).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvProjects).adapter = projectsAdapter
        setListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Exposes orderNumber so the caller can set it before the fragment initialises.
     */
    var orderNumberData: String?
        get() = orderNumber
        set(orderNumber) {
            this.orderNumber = orderNumber
        }

    fun initData() {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        // A null order number throws here. If mPresenter is null, the safe call skips the request
        // and the loading view stays.
        mPresenter?.getMaintainSellOrderDetail(orderNumber ?: throw (NullPointerException()))
    }

    fun setListener() {
        requireView().findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            pop()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getMaintainSellOrderDetailSuccess(data: MaintainOrderDto?) {
        // Posted on every success callback, before the null check on data.
        EventBus.getDefault().post(MessageReadedEvent(null))
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        if (data != null) {
            maintainOrder = data
            // Hides the remaining-time row; updateUiState shows it again only for the
            // waiting-for-payment state.
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            bindOrderAction(MaintainOrderGrabOrderDetailDto(data))
            // A cancelState of 0 goes through the order-state UI. Values 1, 2 and 3 each set their
            // own label. Any other non-zero value only sets the done icon and leaves the label
            // from before.
            if (data.cancelState == 0) {
                updateUiState(data)
            } else {
                requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_done)
                when(data.cancelState){
                    1 -> requireView().findViewById<TextView>(R.id.tvState).setText("车主已取消")
                    2 -> requireView().findViewById<TextView>(R.id.tvState).setText("订单已取消")
                    3 -> requireView().findViewById<TextView>(R.id.tvState).setText("订单超时")
                }
                requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
            }
            // Runs after bindOrderAction, so a non-zero refundState hides the controller row even
            // when actions made it visible.
            if (data.refundState != 0) requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.GONE
            // Field binding runs for cancelled and live orders alike.
            updateUiNormalData(data)
        }
    }

    private fun bindOrderAction(order: MaintainOrderGrabOrderDetailDto) {
        val actions = order.actions()
        // The buttons are listed from bt4 down to bt1, so the first action lands on bt4. For
        // example, two actions fill bt4 and bt3, and bt2 and bt1 become invisible.
        val buttons = arrayOf<TextView>(requireView().findViewById(R.id.bt4), requireView().findViewById(R.id.bt3),
                requireView().findViewById(R.id.bt2), requireView().findViewById(R.id.bt1))
        buttons.forEachIndexed { i, button ->
            val action = actions.getOrNull(i)
            if (action != null) {
                button.visibility = View.VISIBLE
                button.text = action.name()
                button.setOnClickListener {
                    val orderSn = order.orderNum
                    // Publishes the current payment description under "Payment" before any action
                    // runs.
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    // A statement action with a known order number opens OrderDoneActivity. Every
                    // other action receives this fragment as its IOrderOperationContext.
                    if (action is StatementOrderAction && orderSn != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        action.doAction(this)
                    }
                }
            } else {
                // Clearing the listener keeps an action from an earlier load from firing on a
                // now-hidden button.
                button.setOnClickListener(null)
                button.visibility = View.INVISIBLE
            }
        }
        // The controller row shows only when there is at least one action; the refund check in the
        // success callback may still hide it afterwards.
        if (actions.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutController).visibility = View.GONE
        }
    }

    override fun getMaintainSellOrderDetailError(error: String?) {
        // 订单不存在
        if (error == "订单不存在") {
            // Only this exact message text maps to the deleted-order empty view; any other error,
            // null included, shows the generic error view.
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView("订单已删除")
        } else {
            requireView().findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        }
    }

    override fun deleteMaintainSellOrderSuccess() {
        showToast("订单已删除")
        // Broadcasts "updateBidOrder" so that other subscribers refresh, then closes this screen.
        EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
        pop()
    }

    override fun deleteMaintainSellOrderError(message: String?) {
        showToast("${message}")
    }

    @SuppressLint("SetTextI18n")
    fun updateUiState(data: MaintainOrderDto) {
        // 等付款
        if (data.orderState.toString() == OrderState.WaitPay.value) {
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_wait)
            requireView().findViewById<TextView>(R.id.tvState).text = "等待车主付款(￥${data.price})"
            // 剩余付款时间
            val time = TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime ?: 0L)
            // Only hours and minutes are shown. A missing map key would print as "null" through
            // the string template.
            val str = "${time["hourString"]}" + "小时" + "${time["minuteString"]}" + "分"
            requireView().findViewById<TextView>(R.id.tvStateTime).text = "剩余：${str}"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.VISIBLE
        } else if (data.orderState.toString() == OrderState.Accept.value) {
            // 车主已接单
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_wait)
            requireView().findViewById<TextView>(R.id.tvState).text = "等待服务"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
        } else if (data.orderState.toString() == OrderState.WaiteEvaluate.value) {
            // 待评价
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_done)
            requireView().findViewById<TextView>(R.id.tvState).text = "等待车主评价"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
        } else if (data.orderState.toString() == OrderState.Done.value) {
            // 已完成
            requireView().findViewById<ImageView>(R.id.imgSate).setImageResource(R.mipmap.v4_ic_order_done)
            requireView().findViewById<TextView>(R.id.tvState).text = "已完成"
            requireView().findViewById<TextView>(R.id.tvStateTime).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun updateUiNormalData(data: MaintainOrderDto) {
        var payMode: PayMode? = null
        // Safe calls stop a crash, but a missing vehicleInfo prints "null" in both parts of the
        // text.
        requireView().findViewById<TextView>(R.id.tvCarMessageVal).text = "${data?.vehicleInfo?.plateNum}${resources.getString(R.string.empty_one)}${data?.vehicleInfo?.vehicleName}"

        // 0.到店服务 1.上门服务 2.上门取车 3.线上服务
        when ( data.serviceType ) {
            // serviceType values outside 0 to 3 leave the previous text in place.
            0 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "到店服务"
            1 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "上门服务"
            2 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "上门取车"
            3 -> requireView().findViewById<TextView>(R.id.tvServiceTypeVal).text = "线上服务"
        }
        requireView().findViewById<TextView>(R.id.tvArriveTimeVAl).text = data.arriveTime
        requireView().findViewById<TextView>(R.id.tvOrderNoVal).text = data.orderNum

        requireView().findViewById<TextView>(R.id.tvCreateTimeVal).text = TimeUtils.longToTime(data.createTime, -1)

        // Matches by comparing each PayMode.value with payMode as a string, and the first match
        // wins; for example, a payMode of 1 matches the mode whose value is "1".
        for (it in PayMode.values()) {
            if (it.value == "${data.payMode}") {
                payMode = it
                break
            }
        }

        payment = payMode?.desc ?: ""

        requireView().findViewById<TextView>(R.id.tvPayModeVal).text = payment

        // Only invoiceType 0 gets a label; every other value blanks the field.
        if (data.invoiceType == 0) {
            requireView().findViewById<TextView>(R.id.tvInvoiceTypeVal).text = "不开发票"
        } else {
            requireView().findViewById<TextView>(R.id.tvInvoiceTypeVal).text = ""
        }
        requireView().findViewById<TextView>(R.id.tvItemsTotal).text = data.title
        projectsAdapter?.setNewData(data.itemList)
        // 原价
        requireView().findViewById<TextView>(R.id.tvOriginalTotalPriceVal).text = "原价:¥${data.originalPrice}"
        // Assigning the flag draws a line through the original price.
        requireView().findViewById<TextView>(R.id.tvOriginalTotalPriceVal).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "¥${data.price}"
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Reloads the order and broadcasts "orderUpdate" with this order number so that other
        // screens can refresh.
        if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            initData()
            EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNumber))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDoneEvent(event: EvenTag) {
        // Receives every EvenTag on the main thread, because the reload touches views; only the
        // "orderDone" tag triggers a reload.
        if ("orderDone" == event.tag) {
            initData()
        }
    }
}
