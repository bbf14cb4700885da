/*
 * Fills one order_recycle_item row from a BaseOrder. bindView sets the number, vehicle,
 * appointment, item and price texts and loads the logo. It then passes the four buttons and the
 * status label to bindState. bindState picks the status text and the button set from orderState(),
 * and sets every visibility on each call because row views are recycled. Each click handler
 * forwards the order to the listener, and does nothing when the listener is null.
 */
@file:JvmName("BaseOrderAdapterKt")

package com.belvevia.formaintenance.module.main.order.base

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.order_recycle_item.view.*

fun <T : BaseOrder> T.bindView(view: View, onOrderClickListener: OnOrderClickListener<T>? = null) {
    // The view must be inflated from order_recycle_item, since the synthetic lookups resolve
    // children by that layout's ids.
    view.tvOrderNum.text = orderNumText()

    bindState(view.bt1, view.bt2, view.bt3, view.bt4, view.tvOrderState, onOrderClickListener)
    // Glide ties the load to the ImageView, so a recycled row's new load replaces the request
    // still pending for the previous order.
    Glide.with(view.ivVehicleLogo).load(vehicleLogo()).into(view.ivVehicleLogo)

    view.tvPlate.text = plate()
    view.tvModel.text = vehicleType()
    view.tvMileage.text = vehicleMileageText()

    view.tvDesc1.text = appointmentText()
    view.tvDesc2.text = itemNumText()

    view.tvDiscount.text = discountText()

    view.tvPriceReal.text = priceText()
}

fun <T : BaseOrder> T.bindState(bt1: TextView, bt2: TextView, bt3: TextView, bt4: TextView, tvOrderState: TextView?, onOrderClickListener: OnOrderClickListener<T>?) {

    // This stays null only in the else branch, which leaves the status label empty.
    var orderState:String? = null

    // bt1 is hidden in every state. Only bt2 to bt4 carry actions.
    bt1.visibility = View.INVISIBLE

    when (this.orderState()){
        // In each branch bt4 is the main action and bt3 the second. The call button sits on bt2,
        // except where bt2 is hidden. Each setOnClickListener replaces the listener from the row's
        // previous order, so a click always reports the order bound last.
        OrderState.PAID,
        OrderState.WAITING_PAY -> {
            orderState = "待接单"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE

            bt4.text = "确认接单"
            bt3.text = "拒绝接单"
            bt2.text = "拨打电话"

            // Each lambda captures this order and reads the listener passed in, not the adapter's
            // current field.
            bt4.setOnClickListener {
                onOrderClickListener?.onAcceptedClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onRefuseClick(this)
            }
            bt2.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        OrderState.CANCEL_USER_UNPAID,
        OrderState.CANCEL_USER_NOT_ACCEPTED,
        OrderState.CANCEL_USER_ACCEPTED -> {
            orderState = "客人已取消"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE

            bt4.text = "删除订单"
            bt3.text = "取消理由"
            bt2.text = "拨打电话"

            bt4.setOnClickListener {
                onOrderClickListener?.onDeleteClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onCancelReasonClick(this)
            }
            bt2.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        OrderState.ACCEPTED_ORDER  -> {
            orderState = "已接单"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE

            bt4.text = "确认结单"
            bt3.text = "取消订单"
            bt2.text = "拨打电话"

            bt4.setOnClickListener {
                onOrderClickListener?.onDoneClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onCancelClick(this)
            }
            bt2.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        // Only two actions show here, so the call moves to bt3 and bt2 is hidden. bt2 keeps its
        // old text and click listener, but an invisible view gets no clicks.
        OrderState.DONE -> {
            orderState = "已完结"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.INVISIBLE

            bt4.text = "删除订单"
            bt3.text = "拨打电话"

            bt4.setOnClickListener {
                onOrderClickListener?.onDeleteClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        OrderState.CANCEL_BUSINESS_REFUSE -> {
            orderState = "已拒接"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE

            bt4.text = "删除订单"
            bt3.text = "拒接理由"
            bt2.text = "拨打电话"

            bt4.setOnClickListener {
                onOrderClickListener?.onDeleteClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onRefuseReasonClick(this)
            }
            bt2.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        OrderState.CANCEL_BUSINESS -> {
            orderState = "已取消"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.VISIBLE

            bt4.text = "删除订单"
            bt3.text = "取消理由"
            bt2.text = "拨打电话"

            bt4.setOnClickListener {
                onOrderClickListener?.onDeleteClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onCancelReasonClick(this)
            }
            bt2.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        // A timed-out appointment can only be cancelled or called. This is laid out the same way
        // as DONE.
        OrderState.APPOINTMENT_TIMEOUT -> {
            orderState = "预约超时"
            bt4.visibility = View.VISIBLE
            bt3.visibility = View.VISIBLE
            bt2.visibility = View.INVISIBLE

            bt4.text = "取消订单"
            bt3.text = "拨打电话"

            bt4.setOnClickListener {
                onOrderClickListener?.onCancelClick(this)
            }
            bt3.setOnClickListener {
                onOrderClickListener?.onCall(this)
            }
        }
        else -> {
            // Any other state hides all buttons. Their earlier listeners stay attached but cannot
            // be clicked while invisible.
            bt4.visibility = View.INVISIBLE
            bt3.visibility = View.INVISIBLE
            bt2.visibility = View.INVISIBLE
        }
    }

    // The label is optional. For example, DONE shows "已完结", and an unmatched state clears the
    // text.
    tvOrderState?.text = orderState

}
