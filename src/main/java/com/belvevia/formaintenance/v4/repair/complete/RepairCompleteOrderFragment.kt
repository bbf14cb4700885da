/*
 * Reuses the generic order list to show finished repair orders. The init block presets the
 * inherited filter fields when the fragment is constructed, before any view exists. onViewCreated
 * then hides the inherited toolbar.
 */
package com.belvevia.formaintenance.v4.repair.complete

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

class RepairCompleteOrderFragment : OrderFragment() {
    init {
        state = OrderFilterState.Done
        showFilter = false
        // This ALL value is replaced below by the combined repair modules, so it has no lasting
        // effect.
        serviceModule = ServiceModule.ALL.value
        serviceModuleNames = arrayListOf("维修")
        // The three repair module values are joined by commas into a single entry, matching the
        // single name. Index 0 therefore selects all three at once.
        serviceModules =
            arrayListOf(ServiceModule.RepairBid.value + "," + ServiceModule.RepairFixed.value + "," + ServiceModule.RepairSell.value)
        serviceModule = serviceModules[0]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is set by this point in onViewCreated; llToolbar must exist in the inherited
        // layout.
        this.view!!.findViewById<LinearLayout>(R.id.llToolbar).apply {
            visibility = View.GONE
        }
    }

}
