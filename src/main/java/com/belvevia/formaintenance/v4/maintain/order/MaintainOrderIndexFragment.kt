/*
 * Deprecated order list fragment that shows all order states, with a filter and order selection
 * across five service groups, starting on the maintenance group.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

/**
 * Desc : 保养订单首页
 */
@Deprecated("use [com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment.switchOrderType] instead")
class MaintainOrderIndexFragment : OrderFragment() {
    init {
        state = OrderFilterState.All
        showFilter = true
        serviceModuleNames = arrayListOf("维修订单", "车险订单", "保养订单", "洗车订单", "钣金订单")
        // Each entry joins one group's three module values with commas and shares its index with
        // its name above, so both lists must keep the same order.
        serviceModules = arrayListOf(
            ServiceModule.RepairBid.value + "," + ServiceModule.RepairFixed.value + "," + ServiceModule.RepairSell.value,
            ServiceModule.InsuranceBid.value + "," + ServiceModule.InsuranceFixed.value + "," + ServiceModule.InsuranceSell.value,
            ServiceModule.MaintainBid.value + "," + ServiceModule.MaintainFixed.value + "," + ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," + ServiceModule.WashFixed.value + "," + ServiceModule
                .WashSell.value,
            ServiceModule.SprayPaintBid.value + "," + ServiceModule.SprayPaintFixed.value + "," + ServiceModule.SprayPaintSell.value
        )
        showSelectOrder = true
        // Index 2 is the third entry, the maintenance group, matching the third name.
        serviceModule = serviceModules[2]
    }
}
