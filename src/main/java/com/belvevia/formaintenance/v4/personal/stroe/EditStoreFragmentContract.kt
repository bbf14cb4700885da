/*
 * Declares the contract between the store editing screen and its presenter. The presenter loads,
 * edits and switches business info, and reports back through the view callbacks; the edit callback
 * receives the resulting business id.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface EditStoreFragmentContract {
    interface View : IView {

        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo)

        fun editBusinessSuccess(businessId: String)

    }

    interface Presenter : IPresenter {

        fun fetchBusinessInfo()

        fun editBusinessInfo(businiessInfo: BusinessInfoParams)

        fun switchShop(businessId: String, isChange: Int)

    }
}
