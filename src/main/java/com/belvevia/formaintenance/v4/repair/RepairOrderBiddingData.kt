/*
 * Wraps a mutable BiddingData so it can be shown as a repair order in bidding views. The type icon
 * is always the repair icon, the second description comes from the service mode, and the title
 * icon, third description and image text return empty strings.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData

class RepairOrderBiddingData(override var data: BiddingData) : IOrderBiddingData, IRepairOrder {

    override var timeDiff: Long? = null

    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence? {
        return ""
    }

    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_repair
    }

    override fun desc2Icon(): Int? {

        // The raw serviceMode is compared against each ServiceMode constant's value. A
        // shop-service value gives the shop icon, a home-delivery value gives the delivery icon,
        // and any other value gives null.
        return when (data.serviceMode) {
            ServiceMode.ShopService.value -> {
                R.mipmap.v4_ic_shop_service
            }
            ServiceMode.HomeDelivery.value -> {
                R.mipmap.v4_ic_home_delivery
            }
            else -> {
                null
            }
        }
    }

    override fun desc2(): CharSequence {

        // Reads the current data each call, so replacing data changes the text.
        return data.modeDescription
    }

    override fun desc3(): CharSequence {

        return ""
    }

    override fun imgDesc3(): String? {
        return ""
    }
}
