/*
 * Handles a tap on one order action button of the quote order details page. It stores the
 * fragment's payment under the global key "Payment". A statement action with a known check code
 * and order number then opens the order-done screen; any other case runs the action's own doAction
 * with the fragment.
 */
package com.belvevia.formaintenance.v4.maintain.order

import android.view.View

import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto

/**
 * Click handler for an order action button of the quote order details page.
 */
internal class MaintainQuoteOrderDetailsFragmentOrderActionClick(
        private val action: IOrderAction,
        private val fragment: MaintainQuoteOrderDetailsFragment,
        private val actions: List<*>,
        private val order: MaintainOrderGrabOrderDetailDto
) : View.OnClickListener {
    override fun onClick(view: View?) {

        val checkCode: String? = fragment.checkCode
        // Both values are read once, at click time, so changes made later on the fragment or the
        // order do not affect this click.
        val orderNo: String? = order.orderNum
        // The payment is stored globally before either branch runs, so the next screen can read
        // it.
        GuiglobalService.setGlobalGuiService("Payment", fragment.payment)
        // A statement action opens the done page only when both the check code and the order
        // number are known; otherwise the action runs its own handler.
        if (action is StatementOrderAction && checkCode != null && orderNo != null) {
            OrderDoneActivity.launch(fragment.activity)
        } else {
            action.doAction(fragment)
        }
    }
}
