/*
 * Sets up the shared order list for all order states, with the filter and order selector shown and
 * five service categories, each a comma-joined list of its bid, fixed and sell module values.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

@Deprecated(message = "use [com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment.switchOrderType] instead")
class WashOrderIndexFragment : OrderFragment() {

    init {
        state = OrderFilterState.All
        showFilter = true
        // Names and module lists are matched by index, so reordering one list without the other
        // mislabels a category, and the preselection below relies on wash orders sitting at index
        // 3.
        serviceModuleNames = arrayListOf("维修订单", "车险订单", "保养订单", "洗车订单", "钣金订单")
        serviceModules = arrayListOf(
            ServiceModule.RepairBid.value + "," + ServiceModule.RepairFixed.value + "," + ServiceModule.RepairSell.value,
            ServiceModule.InsuranceBid.value + "," + ServiceModule.InsuranceFixed.value + "," + ServiceModule.InsuranceSell.value,
            ServiceModule.MaintainBid.value + "," + ServiceModule.MaintainFixed.value + "," + ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," + ServiceModule.WashFixed.value + "," + ServiceModule.WashSell.value,
            ServiceModule.SprayPaintBid.value + "," + ServiceModule.SprayPaintFixed.value + "," + ServiceModule.SprayPaintSell.value
        )
        showSelectOrder = true
        // Preselect the wash orders entry
        serviceModule = serviceModules[3]
    }

}
