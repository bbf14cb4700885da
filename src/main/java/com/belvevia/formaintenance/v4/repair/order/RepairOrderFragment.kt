/*
 * Configures the inherited OrderFragment list to start unfiltered, with the filter shown. It also
 * sets up service-module groups for it to switch between. Everything is set in the init block, so
 * the values are in place once the fragment is constructed.
 */
package com.belvevia.formaintenance.v4.repair.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

/**
 * 维修订单列表
 */
@Deprecated("use CommonOrderControllerFragment.switchOrderType instead")
class RepairOrderFragment : OrderFragment() {
    init {
        // All is the starting filter state, so no state narrows the initial list.
        state = OrderFilterState.All
        showFilter = true
        serviceModuleNames =
            arrayListOf("维修订单", "车险订单")
        // Each entry joins the Bid, Fixed and Sell module values of one service kind with commas,
        // so one selection covers all three.
        serviceModules =
            arrayListOf(
                "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",//维修
                "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}", //车险
                "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}", //保养
                "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",//洗车
                "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}" //喷漆
            )
        // Starts on the first group: the repair Bid, Fixed and Sell modules.
        serviceModule = serviceModules[0]
    }
}
