/*
 * Shows one repair order's details: a state banner, the vehicle and service mode, the repair items
 * with totals, payment info and up to four action buttons. The order comes either as a DTO handed
 * to create, or through the presenter's fetch by order number after the enter animation ends.
 * showOrderDetails caches the DTO, fills every view and rebinds the buttons, so it can run again
 * on each refresh. An order waiting for payment also starts a per-second countdown whose handle is
 * stored as a view tag. EventBus subscriptions, live from onViewCreated to onDestroyView, close
 * the page on order deletion and reload it on an "orderDone" tag.
 */
package com.belvevia.formaintenance.v4.repair.orderdetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.remainTime
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.timeDiff
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.day
import com.jallalor.arch.common.extension.hour
import com.jallalor.arch.common.extension.min
import com.jallalor.arch.common.extension.second
import com.jallalor.arch.common.extension.toDate
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.EasyRecyclerView
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RepairOrderDetailsFragment : BaseFragmentV4<IRepairOrderDetailsContract.Presenter>(), IRepairOrderDetailsContract.View, IOrderOperationContext{


    companion object {
        /**
         * Builds a fragment that knows only the order number, so the details must be fetched once
         * the enter animation ends.
         */
        fun create(orderNum: String?, checkCode: String?): RepairOrderDetailsFragment {
            return RepairOrderDetailsFragment().also {
                it.orderNum = orderNum
                it.checkCode = checkCode
            }
        }

        /**
         * Builds a fragment that already holds the order DTO, so it is shown without a fetch.
         * orderNum is copied from the DTO so that refresh can still fetch the same order later.
         */
        fun create(orderDetail: RepairOrderGrabOrderDetailDto?, checkCode: String?): RepairOrderDetailsFragment {
            return RepairOrderDetailsFragment().also {
                it.orderDetail = orderDetail
                it.orderNum = orderDetail?.orderNum
                it.checkCode = checkCode
            }
        }
    }

    var orderNum: String? = null
    var checkCode: String? = null

    /**
     * When non-null at enter-animation end, this DTO is rendered directly. It is replaced by every
     * showOrderDetails call.
     */
    var orderDetail: RepairOrderGrabOrderDetailDto? = null

    /**
     * Created in onViewCreated. showOrderDetails uses it, so it must not run before the view
     * exists.
     */
    lateinit var adapter: RepairOfferDetailAdapter

    /**
     * When true, showOrderDetails hides the bottom divider and button row after bindOrderAction.
     * This overrides the visibility that bindOrderAction set.
     */
    private var fromDoneOrder: Boolean = false
    /**
     * Holds the payment method description from the last render. It is empty when payMode matches
     * no PayMode entry.
     */
    var payment: String? = null

    override fun createPresenter(): IRepairOrderDetailsContract.Presenter? {
        return RepairOrderDetailsPresenter();
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a null root, so the root's layout params from XML are not applied to a
        // parent. The lint warning for this is suppressed.
        return inflater.inflate(R.layout.v4_repair_fragment_order_details, null, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle("订单详情")
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }

        // The adapter and layout manager are set here, before any data arrives. The adapter is
        // filled later by showOrderDetails.
        adapter = RepairOfferDetailAdapter(requireContext())
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerProject).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerProject).adapter = adapter

        // Registration is paired with the unregister in onDestroyView. Without that pair, a
        // recreated view would register twice, which EventBus rejects.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The loading view stays up until showOrderDetails calls showNormal or showEmptyOrder
        // swaps in the empty view.
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        // apply returns its non-null receiver, so refresh runs only when no DTO was passed in.
        orderDetail?.apply { showOrderDetails(this) } ?: refresh()
    }

    fun refresh() {
        // A missing order number is sent as an empty string instead of null.
        mPresenter?.fetchGrabOrderDetails(orderNum ?: "", UiObserver(this))
    }

    @SuppressLint("SetTextI18n")
    override fun showOrderDetails(data: RepairOrderGrabOrderDetailDto) {
        // This event is posted on every render, including each refresh.
        EventBus.getDefault().post(MessageReadedEvent(null))

        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()

        orderDetail = data

        val isBid = data.isBid()
        val orderData = data.data
        val timeDiff = orderData.timeDiff()

        // The cancel check comes first, so a cancelled order shows the invalid banner whatever its
        // orderState is. If no branch matches, the icon and text keep their previous or
        // layout-default values.
        when {
            orderData.cancelState != CancelState.NotCancelled.value -> {
                requireView().findViewById<ImageView>(R.id.ivStateIcon).setImageResource(R.mipmap.v4_ic_order_invaild)
                requireView().findViewById<NoPaddingTextView>(R.id.tvOrderState).text = "订单已失效"
            }
            orderData.orderState == OrderState.WaitPay.value -> {
                requireView().findViewById<ImageView>(R.id.ivStateIcon).setImageResource(R.mipmap.v4_ic_order_wait)
                requireView().findViewById<NoPaddingTextView>(R.id.tvOrderState).text = "等待付款"

                // Only the waiting-for-payment state starts the remaining-time countdown.
                countDown(orderData, timeDiff)
            }
            orderData.orderState == OrderState.WaiteEvaluate.value -> {
                requireView().findViewById<ImageView>(R.id.ivStateIcon).setImageResource(R.mipmap.v4_ic_order_done)
                requireView().findViewById<NoPaddingTextView>(R.id.tvOrderState).text = "等待车主评价"
            }
            orderData.orderState == OrderState.Done.value -> {
                requireView().findViewById<ImageView>(R.id.ivStateIcon).setImageResource(R.mipmap.v4_ic_order_done)
                requireView().findViewById<NoPaddingTextView>(R.id.tvOrderState).text = "服务完成"
            }
            orderData.orderState == OrderState.Accept.value -> {
                requireView().findViewById<ImageView>(R.id.ivStateIcon).setImageResource(R.mipmap.v4_ic_order_wait)
                requireView().findViewById<NoPaddingTextView>(R.id.tvOrderState).text = "支付完成,待服务"
            }
        }

        requireView().findViewById<NoPaddingTextView>(R.id.tvCarInfo).text =
                orderData.biddingServiceInfo.vehicleInfo?.vehicleName

        // This is null when serviceType matches no ServiceMode. The label is then blank, and the
        // home-delivery fee row stays hidden.
        val mode = ServiceMode.values().find { orderData.biddingServiceInfo.serviceType == it.value }

        requireView().findViewById<NoPaddingTextView>(R.id.tvServiceMode).text = mode?.description ?: ""

        if (orderData.arriveTime != null) {
            requireView().findViewById<LinearLayout>(R.id.llServiceTime).visibility = View.VISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvServiceTime).text = orderData.arriveTime.toString()
        } else {
            requireView().findViewById<LinearLayout>(R.id.llServiceTime).visibility = View.GONE
        }

        // A null item list becomes empty, so the count reads as 0 items and the adapter is
        // cleared.
        val projectList = orderData.itemList ?: mutableListOf()
        requireView().findViewById<NoPaddingTextView>(R.id.tvBidCount).text = "共计${projectList.size}项"

        // The price mode is set before setData so that rows are bound with the right pricing
        // style.
        adapter.thePrice = if (isBid) ThePrice.BID else ThePrice.FIXED
        adapter.setData(projectList)

        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderNum).text = "订单编号:  " + orderData.orderNum
        requireView().findViewById<NoPaddingTextView>(R.id.tvCreateTime).text = "下单时间:  " + orderData.createTime.toDate()
        payment = PayMode.values().find { it.value == orderData.payMode }?.desc ?: ""
        requireView().findViewById<NoPaddingTextView>(R.id.tvPayType).text = "支付方式:  " + payment

        // Bid orders show separate material and labour totals plus a struck-through original
        // price. Fixed-price orders use INVISIBLE, not GONE, so the layout keeps its spacing.
        if (isBid) {
            requireView().findViewById<NoPaddingTextView>(R.id.tvMaterialTotal).visibility = View.VISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvHourTotal).visibility = View.VISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvOrgTotal).visibility = View.VISIBLE

            val total = projectList.allTotal()
            requireView().findViewById<NoPaddingTextView>(R.id.tvMaterialTotal).text = "¥${total.materialTotal}"
            requireView().findViewById<NoPaddingTextView>(R.id.tvHourTotal).text = "¥${total.workTotal}"
            // The original price is rounded half-up to two decimals before the strikethrough span
            // is applied. For example, 12.345 shows as ¥12.35.
            requireView().findViewById<NoPaddingTextView>(R.id.tvOrgTotal).text = "原价:  ¥${orderData.originalPrice.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}".strikethroughSpan()
        } else {
            requireView().findViewById<NoPaddingTextView>(R.id.tvMaterialTotal).visibility = View.INVISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvHourTotal).visibility = View.INVISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvOrgTotal).visibility = View.INVISIBLE
        }

        if (mode == ServiceMode.HomeDelivery) {
            requireView().findViewById<RelativeLayout>(R.id.rlServiceFee).visibility = View.VISIBLE
            // The door-service fee is shown unrounded, unlike the prices around it.
            requireView().findViewById<NoPaddingTextView>(R.id.tvServiceFee).text = "¥${orderData.toDoor.safeBigDecimal()}"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlServiceFee).visibility = View.GONE
        }

        // The amount actually due is rounded half-up to two places. For example, 99.5 becomes
        // ¥99.50.
        requireView().findViewById<NoPaddingTextView>(R.id.tvTotalReal).text = "¥${orderData.price.safeBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)}"

        // Buttons are rebound on every render so they match the order's current actions.
        bindOrderAction(data)

        if (fromDoneOrder) {
            requireView().findViewById<View>(R.id.dividerBottom).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
        }
    }

    override fun showEmptyOrder() {
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
        requireView().findViewById<SmartLayout>(R.id.layoutSmart).setEmptyMessage("订单已删除")
    }

    @SuppressLint("SetTextI18n")
    fun countDown(info: GrabOrderDetailDto, timeDiff: Long) {
        // The running countdown is kept as a tag on the view; stop it before starting a new one
        (requireView().findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).getTag(R.id.tvOrderRemainTime) as? Disposable)?.dispose()
        // The new disposable is stored under the view's own id as the tag key, which is how the
        // next call finds it. The tick count is the remaining milliseconds divided by 1000. Each
        // tick recomputes the remaining time from info.remainTime(timeDiff) instead of
        // decrementing a counter. Days are folded into hours, so 1 day 2 h 5 min 9 s shows as 26,
        // 05 and 09 through the "00" format. bindLifecycle ties the stream to the fragment's
        // lifecycle.
        requireView().findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).setTag(R.id.tvOrderRemainTime, countDown(interval = 1000, count = info.remainTime(timeDiff) / 1000, onTrigger = {
            val remain = info.remainTime(timeDiff)
            val hour = remain.day() * 24 + remain.hour()
            val min = remain.min()
            val sec = remain.second()
            requireView().findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).visibility = View.VISIBLE
            requireView().findViewById<NoPaddingTextView>(R.id.tvOrderRemainTime).text = "剩余:  " +
                    "${DecimalFormat("00").format(hour)}小时" +
                    "${DecimalFormat("00").format(min)}分" +
                    "${DecimalFormat("00").format(sec)}秒"
        }, onComplete = RepairOrderDetailsFragmentCountDownEnd, transformer = bindLifecycle()))
    }

     private fun bindOrderAction(order: RepairOrderGrabOrderDetailDto) {
        val actions = order.actions()

        // Buttons are listed from bt4 to bt1, so the first action lands on bt4. With two actions,
        // bt4 and bt3 show them, while bt2 and bt1 are hidden and their listeners cleared.
        // Clearing the listeners keeps a hidden button from firing an action left from an earlier
        // render.
        listOf(
                requireView().findViewById<TextView>(R.id.bt4),
                requireView().findViewById<TextView>(R.id.bt3),
                requireView().findViewById<TextView>(R.id.bt2),
                requireView().findViewById<TextView>(R.id.bt1))
                .forEachIndexed { index, button ->
                    actions.getOrNull(index)
                            ?.let {
                                button.visibility = View.VISIBLE
                                button.text = it.name()
                                // Each click handler gets the action, this fragment as the
                                // operation context, the full action list and the order.
                                button.setOnClickListener(RepairOrderDetailsFragmentOrderActionClick(it, this, actions, order))
                            }
                            ?: let {
                                button.setOnClickListener(null)
                                button.visibility = View.INVISIBLE
                            }
                }

        // The whole row turns INVISIBLE, keeping its space, when the order offers no actions.
        if (actions.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llButtons).visibility = View.INVISIBLE
        }
    }

    /**
     * Delivered on the main thread, so the toast and pop run on the UI thread. The event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        toast("订单删除成功")
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDoneEvent(event: EvenTag) {
        // Other EventBus tags are ignored; only "orderDone" reloads the order through the
        // presenter.
        if ("orderDone" == event.tag) {
            refresh()
        }
    }
}
