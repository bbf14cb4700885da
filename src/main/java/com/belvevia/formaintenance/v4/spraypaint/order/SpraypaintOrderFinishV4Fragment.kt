/*
 * Sets up the shared OrderFragment to list only orders waiting for service, with the filter
 * hidden. It offers three module groups and starts on the first one.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

class SpraypaintOrderFinishV4Fragment : OrderFragment() {
    init {
        state = OrderFilterState.WaitService
        showFilter = false
        serviceModule = ServiceModule.ALL.value
        serviceModuleNames =
            arrayListOf(
                "保养",
                "洗车","钣金"
            )
        // The groups match serviceModuleNames by position: maintain, wash, spray-paint.
        serviceModules = arrayListOf(
            "${ServiceModule.MaintainBid.value},${ServiceModule.MaintainFixed.value},${ServiceModule.MaintainSell.value}",
            "${ServiceModule.WashBid.value},${ServiceModule.WashFixed.value},${ServiceModule.WashSell.value}",
            "${ServiceModule.SprayPaintBid.value},${ServiceModule.SprayPaintFixed.value},${ServiceModule.SprayPaintSell.value}"
        )
        // This replaces the ServiceModule.ALL value set earlier, so the list opens on the maintain
        // modules.
        serviceModule = serviceModules[0]
    }
}
