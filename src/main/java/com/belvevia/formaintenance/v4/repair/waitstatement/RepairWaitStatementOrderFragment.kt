/*
 * Shows the inherited order list limited to orders waiting for service in the repair modules. The
 * filter and the toolbar are hidden, and one tab covers every repair kind.
 */
package com.belvevia.formaintenance.v4.repair.waitstatement

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

class RepairWaitStatementOrderFragment : OrderFragment() {

    init {
        this.state = OrderFilterState.WaitService
        this.showFilter = false
        this.serviceModule = ServiceModule.ALL.value
        this.serviceModuleNames = arrayListOf<String>("维修")
        // The three module values are joined with commas into one entry, matching the single name
        // above, so one tab queries all three.
        this.serviceModules = arrayListOf(
            ServiceModule.RepairBid.value
                    + "," + ServiceModule.RepairFixed.value
                    + "," + ServiceModule.RepairSell.value
        )
        this.serviceModule = this.serviceModules[0]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the parent's layout, which holds llToolbar, already exists.
        this.view!!.findViewById<LinearLayout>(R.id.llToolbar).visibility = View.GONE
    }
}
