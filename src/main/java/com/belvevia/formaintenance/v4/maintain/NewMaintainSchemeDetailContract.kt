/*
 * Pairs a detail presenter with its view: the presenter looks up a scheme's details and its
 * vehicle limits by scheme number, and the view gets each outcome through callbacks.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface NewMaintainSchemeDetailContract {
    interface Presenter : IPresenter {
        //根据方案编号查询保养方案详细方案
        fun getMaintainSchemeDetail(number: String)

        fun getSelfSchemeVehicleLimit(number: String, page: Int)

    }

    interface View : IView {
        fun getMaintainSchemeDetailSuccess(data: MaintainSchemeBean)
        fun getMaintainSchemeDetailError()
        fun getMaintainSchemeDetailEmpty()

        /**
         * Vehicle-limit results have no empty callback, and their failures carry a message, unlike
         * detail errors.
         */
        fun getSelfSchemeVehicleLimitSuccess(data: List<SelfSchemeVehicles>)
        fun getSelfSchemeVehicleLimitError(message: String)
    }
}
