/*
 * Adapts the shared wait-bid screen to the maintenance bid module. It sets serviceModule to the
 * MaintainBid value, and its gotoBidding opens a MaintainBiddingFragment styled with the light V4
 * theme.
 */
package com.belvevia.formaintenance.v4.maintain.waitbid

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.maintain.bidding.MaintainBiddingFragment
import com.jallalor.arch.framework.fragment.style

class MaintainWaitBidFragment : WaitBidFragment() {

    init {
        // This runs in the constructor, so the value is set before any lifecycle callback of the
        // base fragment.
        serviceModule = ServiceModule.MaintainBid.value
    }

    override fun gotoBidding(){
        MaintainBiddingFragment()
            .also {
                it.style { setStyle(R.style.AppThemeV4_Light) }
            }
            .run {
                this@MaintainWaitBidFragment.start(this)
            }
    }
}
