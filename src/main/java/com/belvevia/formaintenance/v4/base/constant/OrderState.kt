package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/** State of a grab order, with the label and colour the lists show for it. */
enum class OrderState(val value: String, val stateName: String, private val colorRes: Int) {
    /**
     * Codes step by ten, from 10 to 40. Each state carries its own label and colour.
     */
    WaitPay("10", "待支付", R.color.qd_state_light_red),
    Accept("20", "待服务", R.color.qd_state_light_blue),
    Done("30", "已完成", R.color.qd_state_light_green),
    WaiteEvaluate("40", "待评价", R.color.qd_companyOrange);

    val color: Int
        get() = getColor(colorRes)
}
