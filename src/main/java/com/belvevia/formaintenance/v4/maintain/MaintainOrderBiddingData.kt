/*
 * Adapts a BiddingData record to the order display interface, deriving icons and description lines
 * from its fields, while navigation actions come from IMaintainOrder.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.jallalor.arch.common.extension.safeValue

class MaintainOrderBiddingData(override var data: BiddingData) : IMaintainOrder, IOrderBiddingData {

    /**
     * Starts null and is writable by callers.
     */
    override var timeDiff: Long? = null

    override fun titleIcon(): CharSequence? {
        return ""
    }

    override fun typeIcon(): Int? {
        //维修竞价全部为维修类型
        return R.mipmap.v4_ic_repair
    }

    override fun desc2Icon(): Int? {
        // Service mode picks the second-line icon: a value equal to ShopService gives the shop
        // icon, HomeDelivery the home-delivery icon, and any other value gives no icon.
        return when (data.serviceMode) {
            ServiceMode.ShopService.value -> R.mipmap.v4_ic_shop_service
            ServiceMode.HomeDelivery.value -> R.mipmap.v4_ic_home_delivery
            else -> null
        }
    }

    override fun desc2(): CharSequence {
        return data.modeDescription
    }

    override fun desc3(): CharSequence {
        return data.serviceItemBean?.name.safeValue()
    }

    override fun imgDesc3(): String? {
        return ""
    }

    override fun reSetState() {
    }
}
