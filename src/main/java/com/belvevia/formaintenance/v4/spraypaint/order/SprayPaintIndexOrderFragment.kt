/*
 * Sets up the shared OrderFragment as a list of every order state, with the filter shown and order
 * selection turned on. It offers five module groups and starts on the spray-paint group.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

//钣金订单
class SprayPaintIndexOrderFragment : OrderFragment() {



    init {
        state = OrderFilterState.All
        showFilter = true
        serviceModuleNames = arrayListOf("维修订单", "车险订单", "保养订单", "洗车订单","钣金订单")
        // Each entry joins the Bid, Fixed and Sell values of one module with commas. Entries line
        // up by position with serviceModuleNames, so both lists must keep the same order and
        // length.
        serviceModules = arrayListOf(
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"

        )
        showSelectOrder = true
        // Index 4 is the last entry, the spray-paint group, which matches the fifth name. This
        // line must run after serviceModules is assigned.
        serviceModule = serviceModules[4]
    }
}
