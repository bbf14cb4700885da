package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import java.io.Serializable

/**
 * What a home visit costs: free, a fixed price, or by distance (a start price up to startKm,
 * then everyKm per kilometre). type is one of [VisitCostType].
 */
data class VisitCost(
        var type: String?,
        var price: String?,
        var startKm: String?,
        var startPrice: String?,
        var everyKm: String?
) : Serializable
