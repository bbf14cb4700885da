/*
 * Pairs a boolean result with a description string.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class BiddingOfferDto(
    var result: Boolean,
    var description: String
)
