/*
 * Computes quote totals by turning each string price into a Float with safeFloat and summing. The
 * list totals add item values in iteration order and pass the sum through CommonUtils.bumberFloat.
 * An empty list sums to 0f before that call. materialNum is never read, so material totals add
 * materialPrices without multiplying by a quantity.
 */
@file:JvmName("RepairProjectItemKt")

package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import com.belvevia.formaintenance.module.common.kt.safeFloat
import com.belvevia.formaintenance.util.CommonUtils

/**
 * 报价总价
 * @receiver RepairProjectItem
 * @return Float
 */
val RepairProjectItem.priceTotal: Float
  get() {
    return materialPrices.safeFloat() + workPrice.safeFloat()
  }

/**
 * 材料总价
 * @receiver List<RepairProjectItem>
 * @return Float
 */
val List<RepairProjectItem>.materialPriceTotal: Float
  get() {
    var total = 0f
    forEach {
      total += it.materialPrices.safeFloat()
    }
    return CommonUtils.bumberFloat(total)
  }

/**
 * 工时费总价
 * @receiver List<RepairProjectItem>
 * @return Float
 */
val List<RepairProjectItem>.workPriceTotal: Float
  get() {
    var total = 0f
    forEach {
      total += it.workPrice.safeFloat()
    }
    return CommonUtils.bumberFloat(total)
  }

/**
 * 报价总价
 * @receiver List<RepairProjectItem>
 * @return Float
 */
val List<RepairProjectItem>.priceTotal: Float
  get() {
    var total = 0f
    forEach {
      // Adds each item's priceTotal, which has not gone through bumberFloat, so bumberFloat
      // applies only once, to the final sum.
      total += it.priceTotal
    }
    return CommonUtils.bumberFloat(total)
  }
