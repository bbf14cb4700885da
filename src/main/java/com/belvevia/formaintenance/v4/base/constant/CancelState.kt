package com.belvevia.formaintenance.v4.base.constant

/** Whether (and by whom) an order was cancelled. */
enum class CancelState(val value: String, val stateName: String) {
    /**
     * The empty name means no cancel label for an order that was not cancelled.
     */
    NotCancelled("0", ""),
    UserCancelled("1", "用户已取消"),
    ShopCancelled("2", "商家已取消")
}
