package com.belvevia.formaintenance.v4.base.constant

/** How a home visit is charged. */
enum class VisitType(val value: String) {
    /**
     * The codes are the strings "0" to "2"; compare them with value.
     */
    Free("0"),
    Common("1"),
    Dynamic("2")
}
