package com.belvevia.formaintenance.v4.base.constant

/** Where a bidding was published. */
enum class Client(val value: String, val description: String) {
    /**
     * value is the code the server sends; description is its label.
     */
    BID("1", "APP"),
    WX("2", "微信")
}
