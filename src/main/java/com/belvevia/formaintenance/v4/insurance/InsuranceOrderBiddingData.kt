/*
 * Adapts a BiddingData record for an insurance order into the IOrderBiddingData display contract,
 * building the title, icons and description lines from its city and service item. Each getter
 * reads the mutable data property when it is called, so replacing data changes later results.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.jallalor.arch.common.extension.safeValue

class InsuranceOrderBiddingData(override var data: BiddingData) : IOrderBiddingData,
    IInsuranceOrder {
    override fun reSetState() {
        TODO("not implemented")
    }

    override var timeDiff: Long? = null

    override fun titleIcon(): CharSequence? {
        // A type of "新车" gives "20" and "续保" gives "10"; any other type falls through to an empty
        // string.
        return if (data.serviceItemBean.type == "新车") "20" else
            if (data.serviceItemBean.type == "续保") "10" else ""
    }

    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_insurance
    }

    override fun desc2Icon(): Int? {
        return R.mipmap.v4_ic_company
    }

    override fun desc2(): CharSequence {
        return "行驶城市: ${data.city.safeValue()}"
    }

    override fun desc3(): CharSequence {
        return data.serviceItemBean?.name.safeValue()
    }

    override fun imgDesc3(): String? {
        return data.serviceItemBean?.image.safeValue()
    }

}
