/*
 * Reuses the shared bidding screen, setting its service module to the repair-bid value at
 * construction.
 */
package com.belvevia.formaintenance.v4.repair.bidding

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment

class RepairBiddingFragment : BiddingFragment() {
    init {
        serviceModule = ServiceModule.RepairBid.value
    }
}
