/*
 * Defines the view and presenter pair for creating a maintenance scheme. The presenter loads a
 * scheme's details, submits a new scheme and loads the scheme's vehicles, and each request reports
 * back through its own success or error callback on the view.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface NewMaintainCreateContract {
    interface View : IView {
        fun getSchemeDetailSuccess(maintainSchemeBean: MaintainSchemeBean)
        fun getSchemeDetailError()
        fun createMaintainSchemeSuccess(newSchemeNumber: String)
        fun createMaintainSchemeError(message: String)
        fun getSchemeAllVehicleSuccess(data: SelectedVehicleData)
        fun getSchemeAllVehicleError(message: String)
    }

    interface Presenter : IPresenter {
        fun getSchemeDetail(number: String?)
        /**
         * The vehicles and items are passed as strings, and a successful call reports the new
         * scheme number through createMaintainSchemeSuccess.
         */
        fun getMaintainScheme(schemeNum: String?, schemeName: String, vehicles: String, items: String)
        fun getSchemeAllVehicle(number: String?)
    }
}
