/*
 * Pairs a presenter and a view for scheme details. The presenter loads vehicles for a scheme
 * number one page at a time and reports back through the view's success or error call.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicle
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface SprayPaintSchemeDetailContract{
    interface Presenter : IPresenter{
        /**
         * 根据方案编号，获取车辆信息
         */
        fun getSchemeVehicleListLimit( page: Int, schemeNumber: String)
    }

    interface View : IView{

        /**
         * 车辆信息列表
         */
        fun getSchemeVehicleListLimitSuccess(data: List<SchemeVehicle>)
        /**
         * Takes no argument, so the view learns only that loading failed.
         */
        fun getSchemeVehicleListLimitError()


    }

}
