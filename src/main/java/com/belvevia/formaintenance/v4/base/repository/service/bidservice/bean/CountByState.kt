/*
 * Groups six read-only integer counts, one for each order state named by its field.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CountByState(
    val alreadyPay: Int,
    val orderReceived: Int,
    val cancelled: Int,
    val completedOrder: Int,
    val waitingPayment: Int,
    val commentedOrder: Int
)
