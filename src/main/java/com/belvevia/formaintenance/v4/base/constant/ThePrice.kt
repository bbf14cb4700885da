package com.belvevia.formaintenance.v4.base.constant

/** Price mode of a bidding: quoted by the shop or a fixed price. */
enum class ThePrice(val value: String) {
    /**
     * The codes are strings; compare them with value, not the ordinal.
     */
    BID("1"),
    FIXED("2")
}
