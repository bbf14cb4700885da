/*
 * Configures the inherited wait-for-bid list for fixed-price work with four module tabs, the fixed
 * price mode and a right-hand menu label, and replaces the stack with the fixed-price bidding
 * screen.
 */
package com.belvevia.formaintenance.v4.repair.waitbid

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment
import com.jallalor.arch.framework.fragment.style

class RepairFixedWaitBidFragment : WaitBidFragment() {

    init {
        // Names and module values pair by index, so both lists must keep the same order and
        // length.
        this.serviceModuleNames = arrayListOf("全部", "维修", "车险", "保养")
        this.serviceModules = arrayListOf(
            ServiceModule.ALL.value,
            ServiceModule.RepairFixed.value,
            ServiceModule.InsuranceFixed.value,
            ServiceModule.MaintainBid.value,
        )
        // Starts on the first entry, the combined ALL module.
        this.serviceModule = this.serviceModules[0]
        this.thePrice = ThePrice.FIXED
        this.menuRight = "已抢单"
    }

    override fun gotoBidding() {
        val fragment = RepairFixedBiddingFragment()
        fragment.style { this.style = R.style.AppThemeV4_Light }
        startWithRoot(fragment)
    }
}
