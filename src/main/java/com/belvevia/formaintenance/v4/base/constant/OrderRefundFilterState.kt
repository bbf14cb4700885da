package com.belvevia.formaintenance.v4.base.constant

/**
 * State filter of the refund list (sent as state, as OrderFilterState is for the order lists, with
 * values of its own): every order with a refund, the refunds asked for, the refunds agreed.
 */
enum class OrderRefundFilterState(val value: String) {
    /**
     * Codes 4 to 6 follow on from OrderFilterState's 1 to 3.
     */
    All("4"),
    Refunding("5"),
    Refunded("6")
}
