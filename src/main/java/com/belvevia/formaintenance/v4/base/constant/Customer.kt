package com.belvevia.formaintenance.v4.base.constant

/** Which customer channel a bidding came from. */
enum class Customer(val value: String, val description: String) {
    /**
     * The only channel; any other code matches no entry.
     */
    CarEye("1", "车眼")
}
