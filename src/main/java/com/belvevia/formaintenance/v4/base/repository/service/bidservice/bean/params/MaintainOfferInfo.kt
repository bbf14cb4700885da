package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

/**
 * 维修报价 报价信息
 * @property originalPrice 报价金额
 * @property price 到手价格
 * @property discountType 优惠类型
 * @property discount 金额类型就是 具体金额 比例类型就是 0.6 这样
 * @property visitPrice 上门费用
 * @property visitInfo 上门信息
 */
data class MaintainOfferInfo(
    var originalPrice: String?,
    var price: String?,
    var discountType: Int?,
    var discount: String?,
    var visitType: String?,
    var visitPrice: String?,
    var visitInfo: VisitCost?,
    var description: String?
)
