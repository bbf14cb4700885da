/*
 * Computes repair quote totals with BigDecimal: material cost is unit price times quantity, labour
 * is hourly price times hours, each summed over an item's materials list and rounded half-up to
 * two decimals. allTotal sums these across items into RepairQuoteTotal.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.jallalor.arch.common.extension.safeBigDecimal
import java.math.BigDecimal
import java.math.RoundingMode

fun List<RepairOfferItemDto>.allTotal(): RepairQuoteTotal {
    // Items with null materials add 0.00; each item's sum is rounded before it is added, so
    // rounding happens per item.
    val materialTotal = this.fold(BigDecimal("0.00")) { acc, item ->
        acc.add(item.materials?.materialsTotal() ?: BigDecimal("0.00"))
    }

    // 计算所有条目的工时价格总和
    val workTotal = this.fold(BigDecimal("0.00")) { acc, item ->
        acc.add(item.materials?.hourPriceTotal() ?: BigDecimal("0.00"))
    }

    // 合计金额 = 配件费用总和 + 工时费用总和
    val total = materialTotal.add(workTotal)
    return RepairQuoteTotal(
        total.setScale(2, BigDecimal.ROUND_HALF_UP),
        materialTotal.setScale(2, BigDecimal.ROUND_HALF_UP),
        workTotal.setScale(2, BigDecimal.ROUND_HALF_UP)
    )
}

fun RepairOfferItemDto.total(): BigDecimal {
    return this.materials?.projectTotal() ?: BigDecimal("0.00")
}

/**
 * project total
 * 然后计算项目总费用： sum(材料费用总和+工时费用总和)
 */
fun List<RepairOfferItemMaterialsDto>.projectTotal(): BigDecimal {
    // For example, materials 10.5 × 3 = 31.50 plus hours 20 × 1.5 = 30.00 gives 61.50; an empty
    // list gives 0.00.
    return this.materialsTotal().add(this.hourPriceTotal()).setScale(2, RoundingMode.HALF_UP)
}

/**
 * 计算配件费用总和
 * 公式：sum(每一种配件的费用)，其中每一种配件的费用 = 配件单价 * 配件数量
 */
fun List<RepairOfferItemMaterialsDto>.materialsTotal(): BigDecimal {
    // Rounding applies to the list sum, not to each line.
    return this.fold(BigDecimal("0.00")) { acc, material ->
        acc.add(material.materialPrice.safeBigDecimal().multiply(material.materialNum.safeBigDecimal()))
    }.setScale(2, RoundingMode.HALF_UP)
}

/**
 * 计算工时费用总和
 * 公式：sum(每一种工时的费用)，其中每一种工时的费用 = 工时单价 * 工时
 */
fun List<RepairOfferItemMaterialsDto>.hourPriceTotal(): BigDecimal {
    return this.fold(BigDecimal("0.00")) { acc, material ->
        acc.add(material.hourPrice.safeBigDecimal().multiply(material.hour.safeBigDecimal()))
    }.setScale(2, RoundingMode.HALF_UP)
}
