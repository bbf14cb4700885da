package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.math.BigDecimal

/**
 * description 维修报价合计
 *
 */
data class RepairQuoteTotal(
    val total: BigDecimal, // 合计
    val materialTotal: BigDecimal, // 配件费用
    val workTotal: BigDecimal // 工时费用
)
