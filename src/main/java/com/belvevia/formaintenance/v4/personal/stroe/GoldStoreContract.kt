/*
 * Declares the contract for a store screen whose presenter loads business info and reports one of
 * three outcomes: the data, an error message, or empty.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface GoldStoreContract {

    interface View : IView {

        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo)

        fun fetchBusinessInfoError(message: String)

        fun fetchBusinessInfoEmpty()
    }

    interface Presenter : IPresenter {

        fun fetchBusinessInfo()
    }
}
