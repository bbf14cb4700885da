package com.belvevia.formaintenance.module.main.order.maintain

import android.content.Context
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.module.common.enumdef.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 * Shows a maintenance order's state and the actions that state allows on the three buttons
 * (positive, negative, neutral); a button the state has no use for is hidden. Used by the order
 * rows and the order details alike.
 */
fun bindState(
    order: MaintainOrder,
    btnPositive: TextView,
    btnNegative: TextView,
    btnNeutral: TextView,
    tvOrderState: TextView?,
    context: Context,
    listener: OnOrderClickListener?
) {
    // A null state goes to OrderState.warp as -1. A state with no branch below shows no text and
    // hides all three buttons.
    val state = OrderState.warp(order.state ?: -1)
    tvOrderState?.text = when (state) {
        OrderState.WAITING_PAY -> "待支付"
        OrderState.PAID -> "待接单"
        OrderState.ACCEPTED_ORDER -> "已接单"
        OrderState.APPOINTMENT_TIMEOUT -> "预约超时"
        OrderState.CANCEL_USER_UNPAID, OrderState.CANCEL_USER_NOT_ACCEPTED, OrderState.CANCEL_USER_ACCEPTED -> "客户已取消"
        OrderState.CANCEL_BUSINESS_REFUSE -> "已拒绝"
        OrderState.CANCEL_BUSINESS -> "已取消"
        OrderState.DONE -> "已完成"
        else -> ""
    }
    // One action per button: (text, click) or null to hide it.
    val actions: Triple<Pair<String, (MaintainOrder) -> Unit>?, Pair<String, (MaintainOrder) -> Unit>?, Pair<String, (MaintainOrder) -> Unit>?> =
        when (state) {
            OrderState.PAID -> Triple(
                "接单" to { o: MaintainOrder -> listener?.onAcceptedClick(o) },
                "拒绝" to { o: MaintainOrder -> listener?.onRefuseClick(o) },
                "联系客户" to { o: MaintainOrder -> listener?.onCall(o) })
            OrderState.ACCEPTED_ORDER, OrderState.APPOINTMENT_TIMEOUT -> Triple(
                "完工" to { o: MaintainOrder -> listener?.onDoneClick(o) },
                "取消" to { o: MaintainOrder -> listener?.onCancelClick(o) },
                "联系客户" to { o: MaintainOrder -> listener?.onCall(o) })
            OrderState.CANCEL_BUSINESS_REFUSE -> Triple(null,
                "删除" to { o: MaintainOrder -> listener?.onDeleteClick(o) },
                "拒绝原因" to { o: MaintainOrder -> listener?.onRefuseReasonClick(o) })
            OrderState.CANCEL_BUSINESS -> Triple(null,
                "删除" to { o: MaintainOrder -> listener?.onDeleteClick(o) },
                "取消原因" to { o: MaintainOrder -> listener?.onCancelReasonClick(o) })
            // Customer-cancelled and done orders only allow delete, which sits on the negative
            // button as in the refused and cancelled states.
            OrderState.CANCEL_USER_UNPAID, OrderState.CANCEL_USER_NOT_ACCEPTED, OrderState.CANCEL_USER_ACCEPTED,
            OrderState.DONE -> Triple(null, "删除" to { o: MaintainOrder -> listener?.onDeleteClick(o) }, null)
            else -> Triple(null, null, null)
        }
    bindAction(btnPositive, order, actions.first)
    bindAction(btnNegative, order, actions.second)
    bindAction(btnNeutral, order, actions.third)
}

/**
 * A hidden button also loses its listener, so a recycled row cannot run the action of the order it
 * showed before.
 */
private fun bindAction(button: TextView, order: MaintainOrder, action: Pair<String, (MaintainOrder) -> Unit>?) {
    if (action == null) {
        button.visibility = View.GONE
        button.setOnClickListener(null)
    } else {
        button.visibility = View.VISIBLE
        button.text = action.first
        // The click captures this order. Each action calls through listener?, so with a null
        // listener the buttons still show but do nothing.
        button.setOnClickListener { action.second(order) }
    }
}
