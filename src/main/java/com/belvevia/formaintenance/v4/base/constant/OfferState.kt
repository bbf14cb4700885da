/*
 * Maps the server's offer state codes to the colour of each state's label; several states share
 * one colour.
 */
package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/** State of the shop's offer on a bidding, with the colour of its label. */
enum class OfferState(val value: String, private val colorRes: Int) {
    WaitingChoice("1", R.color.qd_state_light_blue),
    WaitingSure("2", R.color.qd_state_light_blue),
    WaitPay("3", R.color.qd_state_light_red),
    Deal("4", R.color.qd_state_light_green),
    WaitService("5", R.color.qd_state_light_green),
    Done("6", R.color.qd_state_light_green),
    WaitEvaluation("7", R.color.qd_companyOrange),
    Robbed("8", R.color.qd_state_light_gray),
    Invalid("9", R.color.qd_state_light_gray);

    /**
     * Resolved through getColor on every read rather than stored.
     */
    val color: Int
        get() = getColor(colorRes)
}
