/*
 * Declares the MVP contract for the maintenance-scheme selection screen. The presenter side offers
 * one call per backend operation. The view side takes every result through one untyped onSuccess
 * and every failure through onError, along with hooks to show and hide loading.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

interface IMaintainSelectV4Contract {

    interface IPresenter: IBaseMvpPresenter {

        fun LoadItems(guid: String)

        fun AddSchemeItem(schemeNumber: String, items: List<MaintainItemBean>)

        fun EditSchemeItem(guid: String, schemeNumber: String, itemDetails: String, mileage: String, intervals: String)

        fun LoadGeneralStituation(guid: String, schemeNumber: String)

        fun TakeEffectScheme(guid: String, schemeNumber: String)

        fun LoadLastStepItems(guid: String, schemeNumber: String)
    }

    interface IView: IBaseMvpView {
        /**
         * Since resp is Any, the view must check the concrete response type to tell which call
         * finished.
         */
        fun onSuccess(resp: Any)
        fun onError(errorMsg: String, code: Int)
        fun showLoading()
        fun hideLoading()
    }

}
