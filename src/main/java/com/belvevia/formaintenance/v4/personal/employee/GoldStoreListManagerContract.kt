/*
 * Declares the presenter and view contract for a store list screen. The presenter loads the list,
 * switches the current shop and refetches business info. The view receives the list or its
 * failure, the refreshed info, and a switch failure.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface GoldStoreListManagerContract {
    interface Presenter : IPresenter {
        fun switchShop(businessId: String, isChange: Int)
        fun fetchBusinessInfo()
        fun getStoreList()
    }

    interface View : IView {
        fun getStoreListError(message: String)
        /**
         * The list can arrive as null, so implementers must handle that case as well as an empty
         * list.
         */
        fun getStoreListSuccess(data: List<BusiniessInfo>?)
        fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo)
        /**
         * The switch or the info fetch after it failed; the failure is already toasted.
         */
        fun switchShopError()
    }
}
