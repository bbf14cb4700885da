/*
 * Adapts a bidding record to the wash-order and order-bidding display interfaces; every value is
 * fixed except desc3, which reads the record's service item name.
 */
package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.jallalor.arch.common.extension.safeValue

class WashOrderBiddingData(
        override var data: BiddingData
) : IWashOrder, IOrderBiddingData {
    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence? = ""

    override fun typeIcon(): Int? = R.mipmap.v4_ic_insurance

    override fun desc2Icon(): Int? = R.mipmap.v4_ic_shop_service

    override fun desc2(): CharSequence = "上门服务"

    /**
     * A missing service item or name reaches safeValue as null, so this line never dereferences it
     * directly.
     */
    override fun desc3(): CharSequence = data.serviceItemBean?.name.safeValue()
    override fun imgDesc3(): String? = ""
    /**
     * Starts null and is never assigned here, so only outside callers can set it.
     */
    override var timeDiff: Long? = null
}
