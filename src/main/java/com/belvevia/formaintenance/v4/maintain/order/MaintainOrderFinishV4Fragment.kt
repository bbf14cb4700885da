/*
 * Order list fragment fixed to a single maintenance service group, with the filter and the toolbar
 * hidden.
 */
package com.belvevia.formaintenance.v4.maintain.order

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

/**
 * 保养订单 - 已完成
 */
class MaintainOrderFinishV4Fragment : OrderFragment() {

    init {
        state = OrderFilterState.WaitService
        showFilter = false
        serviceModule = ServiceModule.ALL.value

        serviceModuleNames = arrayListOf(
            "保养"
        )
        // Matches serviceModuleNames by index: one comma-joined string of three maintenance module
        // values.
        serviceModules = arrayListOf(
            ServiceModule.MaintainBid.value + "," + ServiceModule.MaintainFixed.value + "," + ServiceModule.MaintainSell.value
        )
        // Overrides the ALL value set above, so the list queries the maintenance group.
        serviceModule = serviceModules[0]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // llToolbar is found in the inflated layout and hidden only after the parent's
        // onViewCreated has run.
        val toolbar = this.view!!.findViewById<LinearLayout>(R.id.llToolbar)
        toolbar.visibility = View.GONE
    }
}
