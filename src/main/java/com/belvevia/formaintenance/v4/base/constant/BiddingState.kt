package com.belvevia.formaintenance.v4.base.constant

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.getColor

/** State of a bidding in the bidding lists. */
enum class BiddingState(val value: String, private val colorRes: Int) {
    Bidding("1", R.color.qd_state_light_blue),
    Finished("2", R.color.qd_state_light_gray);

    /**
     * getColor resolves the resource each time color is read.
     */
    val color: Int
        get() = getColor(colorRes)
}
