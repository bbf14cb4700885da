/*
 * Sets up OrderFragment to list completed orders: the Done state, a hidden filter, and five
 * service tabs. serviceModuleNames and serviceModules are parallel lists, so tab i shows name i
 * and queries module string i.
 */
package com.belvevia.formaintenance.v4.bid.complete

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

class CompleteOrderFragment : OrderFragment() {
    init {
        state = OrderFilterState.Done
        showFilter = false

        // Keep both lists the same length and order. Adding a tab means adding an entry to each.
        serviceModuleNames = arrayListOf("全部", "维修", "车险", "保养", "洗车")
        // Each non-ALL entry joins the Bid, Fixed and Sell values of one service with commas, so
        // one tab covers all three kinds.
        serviceModules = arrayListOf(
                ServiceModule.ALL.value,
                ServiceModule.RepairBid.value + "," + ServiceModule.RepairFixed.value + "," + ServiceModule.RepairSell.value,
                ServiceModule.InsuranceBid.value + "," + ServiceModule.InsuranceFixed.value + "," + ServiceModule.InsuranceSell.value,
                ServiceModule.MaintainBid.value + "," + ServiceModule.MaintainFixed.value + "," + ServiceModule.MaintainSell.value,
                ServiceModule.WashBid.value + "," + ServiceModule.WashFixed.value + "," + ServiceModule.WashSell.value)
        // Starts on the first entry, the ALL module.
        serviceModule = serviceModules[0]
    }

    override fun title(): String = "已完工订单"
}
