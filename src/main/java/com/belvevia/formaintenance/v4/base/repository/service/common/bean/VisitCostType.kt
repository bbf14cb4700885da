/*
 * Each mode reuses its VisitType value, so FREE is "0", COMMON_PRICE "1" and DYNAMIC_PRICE "2" on
 * the wire.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.v4.base.constant.VisitType

/** The charging modes of [VisitCost]. */
enum class VisitCostType(val value: String) {
    FREE(VisitType.Free.value),
    COMMON_PRICE(VisitType.Common.value),
    DYNAMIC_PRICE(VisitType.Dynamic.value)
}
