/*
 * Configures an OrderFragment subclass as the pending-settlement order list. Its init block fixes
 * the state to WaitService, hides the filter and sets up five category tabs, and title supplies
 * the page heading.
 */
package com.belvevia.formaintenance.v4.bid.waitsatement

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

/**
 * 待结算订单列表
 */
class WaitStatementOrderFragment:OrderFragment(){

    init {
        state=OrderFilterState.WaitService
        showFilter = false
        serviceModule = ServiceModule.ALL.value
        serviceModuleNames = arrayListOf(
            "全部",
            "维修",
            "车险",
            "保养",
            "洗车"
        )
        // serviceModules runs parallel to serviceModuleNames, so index i of one labels index i of
        // the other. Entry 0 is the ALL value, and each later entry joins one category's Bid,
        // Fixed and Sell module values with commas.
        serviceModules = arrayListOf(
            ServiceModule.ALL.value,
            "${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}",
            "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}",
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}"
        )
    }

    override fun title(): String = "待结算订单"
}
