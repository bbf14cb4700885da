package com.belvevia.formaintenance.v4.base.constant

/** Tabs of the "my offers" list, sent as offerState. */
enum class OfferStateFilter(val value: String, val stateName: String) {
    /**
     * "0" is the code for all offers and matches no OfferState. The other tabs reuse OfferState
     * codes.
     */
    All("0", "全部"),
    WaitingChoice(OfferState.WaitingChoice.value, "待选择"),
    WaitingSure(OfferState.WaitingSure.value, "待确认"),
    Robbed(OfferState.Robbed.value, "已被抢"),
    Invalid(OfferState.Invalid.value, "已失效")
}
