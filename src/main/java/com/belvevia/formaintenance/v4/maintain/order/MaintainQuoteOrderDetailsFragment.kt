/*
 * Shows the details of one maintenance order: the order is either handed in through create or
 * fetched by order number through the presenter, and its status, vehicle, service mode, project
 * list, prices and up to four action buttons are filled from it. onViewCreated builds the adapter
 * and registers with EventBus before onEnterAnimationEnd renders or fetches, so showOrderDetails
 * can rely on both. A running payment countdown is kept in a view tag, so each re-render replaces
 * it rather than adding another. Delete and done events, delivered on the main thread, close or
 * refresh the screen.
 */
package com.belvevia.formaintenance.v4.maintain.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.MaintainOfferDetailAdapter
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.remainTime
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.timeDiff
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.tansformationQuoteProjects
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.hour
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.toDate
import com.jallalor.arch.common.extension.toast
import io.reactivex.disposables.Disposable
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.v4_repair_fragment_order_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 修保 - 订单详情
 */
class MaintainQuoteOrderDetailsFragment : BaseFragmentV4<IMaintainQuoteOrderDetailsContract.Presenter>(),
    IMaintainQuoteOrderDetailsContract.View,
    IOrderOperationContext{

    /**
     * Created in onViewCreated; showOrderDetails uses it, so rendering before the view exists
     * would throw for an uninitialized lateinit property.
     */
    lateinit var adapter: MaintainOfferDetailAdapter

    var checkCode: String? = null

    // 待办 或者 已办
    private var fromDoneOrder: Boolean = false

    /**
     * 支付方式
     */
    var payment: String? = null

    /**
     * 从详情页面进来 或者 列表页面进来
     */
    var orderNum: String? = null
    /**
     * Holds the last rendered detail; when create preloads it, onEnterAnimationEnd shows it
     * without a request.
     */
    var orderDetail: MaintainOrderGrabOrderDetailDto? = null

    /**
     * Marks the detail as read, then renders. Status text is only chosen when the order is not
     * cancelled; a not-cancelled state outside the four listed leaves icon and text as they were.
     */
    @SuppressLint("SetTextI18n")
    override fun showOrderDetails(data: MaintainOrderGrabOrderDetailDto) {
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutSmart.showNormal()
        orderDetail = data
        val isBid = data.isBid()
        val info = data.data
        val customDiffTime = info.timeDiff()
        // 订单状态
        if (info.cancelState.toString() == CancelState.NotCancelled.value) {
            val status = info.orderState.toString()
            if (status == OrderState.WaitPay.value) {
                ivStateIcon.setImageResource(R.mipmap.v4_ic_order_wait)
                tvOrderState.text = "等待付款"
                countDown(info, customDiffTime)
            } else if (status == OrderState.WaiteEvaluate.value) {
                ivStateIcon.setImageResource(R.mipmap.v4_ic_order_done)
                tvOrderState.text = "等待车主评价"
            } else if (status == OrderState.Done.value) {
                ivStateIcon.setImageResource(R.mipmap.v4_ic_order_done)
                tvOrderState.text = "服务完成"
            } else if (status == OrderState.Accept.value) {
                ivStateIcon.setImageResource(R.mipmap.v4_ic_order_wait)
                tvOrderState.text = "支付完成,待服务"
            }
        } else {
            ivStateIcon.setImageResource(R.mipmap.v4_ic_order_invaild)
            tvOrderState.text = "订单已失效"
        }

        tvCarInfo.text = info.vehicleInfo?.vehicleName
        // Matches by comparing the string form of serviceType with each enum value; no match gives
        // an empty label and a null mode, which also hides the service fee row below.
        val serviceMode = ServiceMode.values().firstOrNull {
            info.serviceType.toString() == it.value
        }
        val serviceType = serviceMode?.description ?: ""
        tvServiceMode.text = serviceType
        // 到店时间
        info.arriveTime?.let {
            llServiceTime.visibility = View.VISIBLE
            tvServiceTime.text = it.toString()
        } ?: apply {
            llServiceTime.visibility = View.GONE
        }
        // The count comes from the raw itemList, while the adapter gets the transformed projects.
        val projectList = info.itemList
        tvBidCount.text = "共计" + projectList.size + "项"
        // 设置价格
        adapter.thePrice = if (isBid) ThePrice.BID else ThePrice.FIXED
        adapter.setData(data.data.tansformationQuoteProjects())
        // 订单编号
        tvOrderNum.text = "订单编号:  " + info.orderNum
        tvCreateTime.text = "下单时间:  " + info.createTime.toDate()
        // A pay mode that matches no enum value shows an empty payment text.
        val payMode = PayMode.values().firstOrNull {
            Integer.parseInt(it.value) == info.payMode
        }?.desc
        payment = payMode ?: ""
        tvPayType.text = "支付方式:  $payment"

        // Material, hour and original-price totals appear only for bid orders; INVISIBLE keeps
        // their space in the layout. The original price is rounded to two places and struck
        // through, so 12.345 shows as ¥12.35.
        if (isBid) {
            tvMaterialTotal.visibility = View.VISIBLE
            tvHourTotal.visibility = View.VISIBLE
            tvOrgTotal.visibility = View.VISIBLE
            tvMaterialTotal.text = "¥" + data.data.totalMaterial
            tvHourTotal.text = "¥" + data.data.totalHour
            tvOrgTotal.text =
                ("原价:  ¥" + info.originalPrice.safeBigDecimal().setScale(2, RoundingMode.HALF_UP)).strikethroughSpan()
        } else {
            tvMaterialTotal.visibility = View.INVISIBLE
            tvHourTotal.visibility = View.INVISIBLE
            tvOrgTotal.visibility = View.INVISIBLE
        }

        if (serviceMode == ServiceMode.HomeDelivery) {
            rlServiceFee.visibility = View.VISIBLE
            tvServiceFee.text = "¥" + info.toDoor.safeBigDecimal()
        } else {
            rlServiceFee.visibility = View.GONE
        }
        // Rounded half up to two places, so a price of 99.5 shows as ¥99.50.
        tvTotalReal.text = "¥" + info.price.safeBigDecimal().setScale(2, RoundingMode.HALF_UP)
        // 绑定按钮状态
        bindOrderAction(data)
        // 已完成的订单
        if (fromDoneOrder) {
            // Runs after bindOrderAction so it overrides the button row that method may have made
            // visible.
            dividerBottom.visibility = View.GONE
            llButtons.visibility = View.GONE
        }
    }

    override fun showEmptyOrder() {
        layoutSmart.showEmptyView()
        layoutSmart.setEmptyMessage("订单已删除")
    }

    /**
     * Before starting a new timer, disposes the one stored in the tag of tvOrderRemainTime, so
     * re-rendering after a refresh leaves only one running. The tick count is the remaining
     * milliseconds divided by 1000, so 90 500 ms gives 90 ticks. Each tick recomputes the
     * remainder and folds days into hours, so day() of 1 and hour() of 2 shows as 26 hours.
     */
    @SuppressLint("SetTextI18n")
    fun countDown(info: MaintainOrderDto, timeDiff: Long) {
        (tvOrderRemainTime.getTag(R.id.tvOrderRemainTime) as? Disposable)?.dispose()
        val newDisposable = countDown(
                interval = 1000,
                count = info.remainTime(timeDiff) / 1000,
                onTrigger = {
                    val remainTime = info.remainTime(timeDiff)
                    val hour = remainTime.day() * 24 + remainTime.hour()
                    val min = remainTime.min()
                    val second = remainTime.second()
                    tvOrderRemainTime.visibility = View.VISIBLE
                    tvOrderRemainTime.text = "剩余:  " + DecimalFormat("00").format(hour) + "小时" + DecimalFormat("00").format(min) + "分" + DecimalFormat("00").format(second) + "秒"
                },
                onComplete = MaintainQuoteOrderDetailsFragmentCountDownEnd,
                transformer = bindLifecycle()
        )
        // Stored so the next call to countDown can find and dispose this timer.
        tvOrderRemainTime.setTag(R.id.tvOrderRemainTime, newDisposable)
    }

    override fun createPresenter(): IMaintainQuoteOrderDetailsContract.Presenter? {
        return MaintainQuoteOrderDetailsPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so no layout parameters from a container are applied to the
        // root.
        return inflater.inflate(R.layout.v4_repair_fragment_order_details, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutSmart.showLoadingView()
        toolBar.setTitle("订单详情")
        toolBar.setNavigationOnClickListener { pop() }
        // Adapter and EventBus registration are set up here, before onEnterAnimationEnd triggers
        // rendering.
        adapter = MaintainOfferDetailAdapter(context!!)
        recyclerProject.layoutManager = LinearLayoutManager(context)
        recyclerProject.adapter = adapter

        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 在onEnterAnimationEnd方法中展示详情或请求接口刷新
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // A preloaded detail is rendered directly; otherwise the order is requested by number.
        if (orderDetail != null) {
            showOrderDetails(orderDetail!!)
        } else {
            refresh()
        }
    }

    fun refresh() {
        // A missing order number is sent as an empty string; with no presenter nothing is
        // requested and the loading view stays.
        mPresenter?.fetchGrabOrderDetails(orderNum = this.orderNum ?: "", observer = UiObserver(null))
    }

    companion object {
        /**
         * For callers that only know the order number; the detail is then loaded in
         * onEnterAnimationEnd.
         */
        fun create(orderNum: String?, checkCode: String?): MaintainQuoteOrderDetailsFragment {
            return MaintainQuoteOrderDetailsFragment().apply {
                this.orderNum = orderNum
                this.checkCode = checkCode
            }
        }

        fun create(orderDetail: MaintainOrderGrabOrderDetailDto?, checkCode: String?) =
                MaintainQuoteOrderDetailsFragment().apply {
                    this.orderDetail = orderDetail
                    // Copies the number from the detail so refresh can still reload this order
                    // later, such as after an orderDone event.
                    this.orderNum = orderDetail?.orderNum
                    this.checkCode = checkCode
                }
    }

    /**
     * Actions map to the buttons in reverse order, so action 0 goes on bt4 and, with two actions,
     * bt2 and bt1 are hidden and their listeners cleared. The row itself is visible only when
     * there is at least one action.
     */
    private fun bindOrderAction(order: MaintainOrderGrabOrderDetailDto) {
        val actions = order.actions()
        arrayListOf(
                bt4,
                bt3,
                bt2,
                bt1
        ).forEachIndexed { index, button ->
            val action = actions.getOrNull(index)
            if (action != null) {
                button.visibility = View.VISIBLE
                button.text = action.name()
                button.setOnClickListener(MaintainQuoteOrderDetailsFragmentOrderActionClick(action, this, actions, order))
            } else {
                button.setOnClickListener(null)
                button.visibility = View.INVISIBLE
            }
        }
        // 订单操作按钮
        if (actions.isNotEmpty()) {
            llButtons.visibility = View.VISIBLE
        } else {
            llButtons.visibility = View.INVISIBLE
        }
    }

    /**
     * 删除订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        // Closes the screen on every OrderDeleteEvent, without looking at the event's contents.
        toast("订单删除成功")
        pop()
    }

    /**
     * 订单已完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDoneEvent(event: EvenTag) {
        // Only the "orderDone" tag triggers a reload; other EvenTag posts are ignored.
        if ("orderDone" == event.tag) {
            refresh()
        }
    }
}
