/*
 * Holds one repair quote offer: originalPrice, price and discountType are required, while visit
 * fields, discount and description may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

data class RepairQuoteOfferInfo(
    var originalPrice: String,
    var visitType: String?,
    var visitPrice: String?,
    var visitInfo: VisitCost?,
    var discountType: String,
    var discount: String?,
    var price: String,
    var description: String?
)
