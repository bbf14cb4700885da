package com.belvevia.formaintenance.v4.base.constant

/** Discount on an offer: an amount off, or a factor on the total. */
enum class DiscountType(val value: Int) {
    /**
     * Codes are Int here, unlike the String codes of the other constants.
     */
    MONEY(1),
    PERCENT(2)
}
