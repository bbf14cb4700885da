/*
 * Holds one check-code lookup result: an order type code and four nullable order slots, each typed
 * for a different kind of order.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultOrderDto

class GetOrderByCheckCodeDot {
    /**
     * Every property is a val that starts as null, so Kotlin code cannot set them after
     * construction.
     */
    val orderType: Int? = null
    val faultOrder: FaultOrderDto? = null
    val maintainOrder: MaintainOrder? = null
    val carWashOrder: BusinessOrderDto? = null
    val metalOrder: MetalOrder? = null

    /**
     * Type codes 1 to 4 are plain vals rather than const, so Java reaches them through Companion
     * getters.
     */
    companion object {
        val TYPE_BIDDING = 1
        val TYPE_MAINTAIN = 2
        val TYPE_WASH = 3
        val TYPE_METAL = 4
    }
}
