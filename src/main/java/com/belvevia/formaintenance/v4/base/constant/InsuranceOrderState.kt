package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/** Policy state of an insurance order once it is paid. */
enum class InsuranceOrderState(val value: String, val stateName: String, private val colorRes: Int) {
    /**
     * Only the two states after payment. Each colour is resolved from resources when read.
     */
    WaitPolicy("1", "待出单", R.color.qd_state_light_blue),
    Policed("2", "已出单", R.color.qd_state_light_green);

    val color: Int
        get() = getColor(colorRes)
}
