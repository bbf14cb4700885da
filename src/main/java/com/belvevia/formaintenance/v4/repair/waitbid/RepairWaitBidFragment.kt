/*
 * Points the inherited wait-for-bid list at the repair bidding module and opens the repair bidding
 * screen on top of it.
 */
package com.belvevia.formaintenance.v4.repair.waitbid

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment
import com.jallalor.arch.framework.fragment.style

class RepairWaitBidFragment : WaitBidFragment() {
    init {
        this.serviceModule = ServiceModule.RepairBid.value
    }

    override fun gotoBidding() {
        val fragment = RepairBiddingFragment()
        fragment.style { this.style = R.style.AppThemeV4_Light }
        // Hands over the current module so the bidding screen shows the same module this list
        // used.
        fragment.serviceModule = this.serviceModule
        start(fragment)
    }
}
