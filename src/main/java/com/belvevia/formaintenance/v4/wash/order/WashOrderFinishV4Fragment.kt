/*
 * Configures the shared order list to show only wash orders waiting for service, with the category
 * filter hidden and the toolbar removed once the view exists.
 */
package com.belvevia.formaintenance.v4.wash.order

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

class WashOrderFinishV4Fragment : OrderFragment() {

    init {
        state = OrderFilterState.WaitService
        showFilter = false
        serviceModule = ServiceModule.ALL.value
        serviceModuleNames = arrayListOf("洗车")
        // A single entry joins the bid, fixed and sell wash module values with commas, pairing
        // with the one name in serviceModuleNames.
        serviceModules = arrayListOf(
            ServiceModule.WashBid.value + "," + ServiceModule.WashFixed.value + "," + ServiceModule.WashSell.value
        )
        serviceModule = serviceModules[0]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is set by the time onViewCreated runs; the layout must contain llToolbar or the
        // visibility call fails.
        val llToolbar = this.view!!.findViewById<LinearLayout>(R.id.llToolbar)
        llToolbar.visibility = View.GONE
    }
}
