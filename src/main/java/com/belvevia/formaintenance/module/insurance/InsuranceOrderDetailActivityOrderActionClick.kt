/*
 * Handles a click on one order action button of the insurance order detail screen. It first sets
 * the global service to Payment. It then either opens OrderDoneActivity, for a statement action on
 * an order that has a number, or calls the action's own doAction with the activity.
 */
package com.belvevia.formaintenance.module.insurance

import android.content.Context
import android.view.View

import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderGrabOrderDetailDto

internal class InsuranceOrderDetailActivityOrderActionClick internal constructor(
    private val action: IOrderAction,
    private val activity: InsuranceOrderDetailActivity,
    private val actions: List<*>,
    private val order: InsuranceOrderGrabOrderDetailDto
) :
    View.OnClickListener {
    /**
     * Click handler for one order action button; the action decides which screen opens.
     */
    override fun onClick(v: View) {
    val orderNumber = order.orderNum
            // Sets the global service to payment before any branch runs, so it is set for every
            // action.
            GuiglobalService.setGlobalGuiService("Payment", "在线支付")

            // A statement action opens the done screen only when the order has a number; otherwise
            // the action runs its own doAction.
            if (action is StatementOrderAction && orderNumber != null) {
                // activity.activity is cast to Context for the launch, and the cast throws if that
                // value is not a Context.
                OrderDoneActivity.launch(activity.activity as Context)
            } else {
                action.doAction(activity)
            }

    }
}
