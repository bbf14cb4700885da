package com.belvevia.formaintenance.v4.base.constant

/** State filter of the order lists (sent as state). */
enum class OrderFilterState(val value: String) {
    /**
     * The empty state asks for every order; the other values are filter codes.
     */
    All(""),
    WaitService("1"),
    Done("2"),
    FinishRecord("3")
}
