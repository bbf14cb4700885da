/*
 * Click handler for one order action button on the repair order details page. It records the
 * fragment's payment under the "Payment" key in GuiglobalService. Then, for a statement action
 * with both codes present, it opens the order-done screen; otherwise the action runs itself
 * against the fragment.
 */
package com.belvevia.formaintenance.v4.repair.orderdetails

import android.view.View

import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto

internal class RepairOrderDetailsFragmentOrderActionClick(private val action: IOrderAction, private val fragment: RepairOrderDetailsFragment, private val actions : List<IOrderAction>, private val order : RepairOrderGrabOrderDetailDto) : View.OnClickListener {
    override fun onClick(v: View?) {

        // checkCode and orderNum are read at click time, so a value set after the listener was
        // made still counts.
        val checkCode = fragment.checkCode
        val orderNum = order.orderNum
        // Payment is stored globally before either branch runs, so it is set whether the done
        // screen opens or the action runs.
        GuiglobalService.setGlobalGuiService(
            "Payment",
            fragment.payment
        )
        // A statement action opens the done screen only when both checkCode and orderNum are
        // non-null. Otherwise it falls back to its own doAction like any other action.
        if (action is StatementOrderAction && checkCode != null && orderNum != null) {
            OrderDoneActivity.launch(fragment.activity)
        } else {
            action.doAction(fragment)
        }
    }
}
