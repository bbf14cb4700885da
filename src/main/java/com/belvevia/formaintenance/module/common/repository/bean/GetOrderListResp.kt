/*
 * Response for a repair order list, with a count and a nullable list of orders.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

class GetOrderListResp : BaseBidServiceResp() {

    var count: Int = 0
    var data: List<RepairOrder>? = null

    /**
     * Empty is judged only by result code "0004", not by data being null or having no items.
     */
    override fun isEmpty(): Boolean {
        return "0004" == resultCode
    }
}
