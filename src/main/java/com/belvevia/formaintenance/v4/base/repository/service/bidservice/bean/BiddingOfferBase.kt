/*
 * Holds one bidding offer as a mutable data class. It groups identifiers, business and visit
 * details, price and discount fields kept as strings, integer state codes and timestamps as Long.
 * The service item is kept both as a string and as an OfferServiceItem.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

/**
 * Only the visit fields and the material and hour totals accept null.
 */
data class BiddingOfferBase(
    var id: String,
    var serviceModule: String,
    var orderNumber: String,
    var businessId: String,
    var businessInfo: ConfirmOrderBusinessDto,
    var technicianId: String,
    var visitType: String?,
    var visitPrice: String?,
    var visitInfo: VisitCost?,
    var discountType: String,
    var discount: String,
    var price: String,
    var originalPrice: String,
    var totalMaterial: String?,
    var totalHour: String?,
    var description: String,
    var offerState: Int,
    var readState: Int,
    var createTime: Long,
    // 报价单过期时间
    var expireTime: Long,
    var precise: Int,
    // 服务项目
    var serviceItem: String,
    var serviceItemBean: OfferServiceItem
)
