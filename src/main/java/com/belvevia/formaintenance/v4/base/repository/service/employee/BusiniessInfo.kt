/*
 * Holds one business entry from a shop list; only businessImage can be reassigned.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class BusiniessInfo(
    val businessId: String,
    val businessName: String,
    var businessImage: String?,
    val createTime: Long,
    val selected: Int
)
