package com.belvevia.formaintenance.v4.base.constant

/** Whether the customer may be called by the shop. */
enum class AllowContact(val value: String, val description: String) {
    /**
     * value is the code in requests and answers; description is its label.
     */
    YES("1", "允许联系"),
    NO("0", "不允许联系")
}
