/*
 * Adapts a BiddingData record to the spray-paint order and order-bidding display interfaces,
 * returning fixed resources or text for most display slots and reading only the third description
 * from the wrapped data.
 */
package com.belvevia.formaintenance.v4.spraypaint

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.jallalor.arch.common.extension.safeValue

class SpraypaintOrderBiddingData(override var data: BiddingData) : ISpraypaintOrder, IOrderBiddingData {
    /**
     * Starts null and is never assigned inside this class.
     */
    override var timeDiff: Long? = null
    override fun reSetState() {
        TODO("not implemented")
    }

    override fun titleIcon(): CharSequence? {
        return ""
    }


    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_insurance
    }

    override fun desc2Icon(): Int? {
        return R.mipmap.v4_ic_shop_service
    }

    override fun desc2(): CharSequence {
        return "上门服务"
    }

    override fun desc3(): CharSequence {
        // The only slot drawn from data: the service item's name, with the nullable chain passed
        // through safeValue.
        return data.serviceItemBean?.name.safeValue()
    }

    override fun imgDesc3(): String? {
        return ""
    }


}
