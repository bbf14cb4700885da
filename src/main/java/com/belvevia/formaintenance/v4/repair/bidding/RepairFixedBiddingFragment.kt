/*
 * Configures the shared bidding screen for fixed-price offers, offering a choice of service
 * modules and a reduced set of offer-state filters.
 */
package com.belvevia.formaintenance.v4.repair.bidding

import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment

class RepairFixedBiddingFragment : BiddingFragment() {
    init {
        thePrice = ThePrice.FIXED
        // Holds one label per entry of serviceModules below, in the same order and count of four.
        serviceModuleNames = arrayListOf("全部", "维修", "车险", "保养")
        serviceModules = arrayListOf(
            ServiceModule.ALL.value, ServiceModule.RepairFixed.value,
            ServiceModule.InsuranceFixed.value, ServiceModule.MaintainFixed.value
        )
        // Starts on the first entry, ServiceModule.ALL.
        serviceModule = serviceModules[0]
        // Keeps every OfferStateFilter value except WaitingChoice and Robbed.
        offerStates = OfferStateFilter.values().filter {
            it != OfferStateFilter.WaitingChoice && it != OfferStateFilter.Robbed
        }
    }
}
