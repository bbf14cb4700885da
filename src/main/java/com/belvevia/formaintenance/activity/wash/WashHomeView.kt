/*
 * Declares a list request and a result callback carrying a success flag, a message and the cards.
 */
package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.module.common.base.IBaseMvpView

/**
 * 洗车首页
 */
interface WashHomeView : IBaseMvpView {
    fun carwashList()
    fun carwashListResult(success: Boolean, msg: String, list: List<WashCardListResp.WashCardsBean>)
}
