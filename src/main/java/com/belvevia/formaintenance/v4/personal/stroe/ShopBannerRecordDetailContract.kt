/*
 * Pairs the presenter and view interfaces for the banner record detail screen: the presenter takes
 * an advertisement id and answers through the view's success or error callback.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopBannerRecordDetailContract {
    interface Presenter : IPresenter {
        fun updateAdvertisementCheckState(advertisementId: String)
    }

    interface View : IView {
        fun updateAdvertisementCheckStateSuccess()
        fun updateAdvertisementCheckStateError(msg: String)
    }
}
