/*
 * Read-only shape of a business order. Every property is a val initialised to null, so values can
 * only arrive through something that writes fields directly, such as reflection-based
 * deserialisation.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashCardsBean
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashVehicleInfo

class BusinessOrderDto {
    /**
     * Times and prices are kept as text, so any parsing or arithmetic is left to the caller.
     */
    val arriveTime: String? = null
    val businessId: String? = null

    val carwashCard: List<WashCardsBean>? = null
    val category: String? = null
    val createTime: String? = null
    val id: String? = null
    val orderState: Int? = null
    val ordernum: String? = null
    val originalPrice: String? = null
    val payType: String? = null
    val price: String? = null

    val reason: String? = null
    val refundTime: String? = null
    val tel: String? = null
    val userName: String? = null

    val vehicleInfo: WashVehicleInfo? = null
}
