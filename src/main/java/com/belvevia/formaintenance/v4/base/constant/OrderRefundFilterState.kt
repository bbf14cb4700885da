package com.belvevia.formaintenance.v4.base.constant

/** State filter of the refund list (sent as state). */
enum class OrderRefundFilterState(val value: String) {
    All(""),
    Refunding("1"),
    Refunded("2")
}
