/*
 * Reuses the inherited bidding screen, differing only in the service module value it assigns.
 */
package com.belvevia.formaintenance.v4.maintain.bidding

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment

/**
 * 出价界面
 */
class MaintainBiddingFragment : BiddingFragment() {

    init {
        // Runs in the constructor, after the base class's own initialisation.
        serviceModule = ServiceModule.MaintainBid.value
    }
}
