package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/** Refund state of an order; NONE and ERROR show the order's own state instead. */
enum class OrderRefundState(val value: String, val stateName: String, private val colorRes: Int) {
    NONE("0", "", R.color.qd_text_33),
    Refunding("1", "退款中", R.color.qd_state_light_red),
    Refunded("2", "已退款", R.color.qd_state_light_gray),
    Refused("3", "拒绝退款", R.color.qd_state_light_red),
    /**
     * ERROR is "-1". Like NONE, it has no label and uses the plain text colour.
     */
    ERROR("-1", "", R.color.qd_text_33);

    val color: Int
        get() = getColor(colorRes)
}
