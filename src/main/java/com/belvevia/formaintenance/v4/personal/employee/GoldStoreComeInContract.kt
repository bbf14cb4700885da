/*
 * Contract for the store-entry screen. The presenter fetches the current business info, switches
 * shop, or loads info for a given business id. The view gets the info back through success
 * callbacks, and failed lookups or switches through error messages.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface GoldStoreComeInContract {

    interface Presenter : IPresenter {
        fun fetchBusinessInfo()
        fun switchShop(businessId: String, isChange: Int)
        fun getBusnissInfo(businessId: String)
    }

    interface View : IView {
        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo)
        fun getBusnissInfoSuccess(data: BusinessInfo)
        fun getBusnissInfoError(message: String)
        fun switchShopError(message: String)
    }
}
