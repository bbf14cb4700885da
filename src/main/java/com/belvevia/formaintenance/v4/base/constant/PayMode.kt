package com.belvevia.formaintenance.v4.base.constant

/** How the customer paid. */
enum class PayMode(val value: String, val desc: String) {
    WeChat("1", "微信支付"),
    AliPay("2", "支付宝支付"),
    /**
     * value is the code the server sends for how the order was paid.
     */
    Cash("3", "线下支付")
}
