/*
 * Declares the view callbacks and presenter requests for a two-step pick: load price labels, then
 * load vehicle ids for one label id, with success, error and empty outcomes reported on the view.
 */
package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface VehicleSelectContract {
    interface View : IView {
        fun progressView(): ProgressView
        fun getPriceaLabelSuccess(data: List<PriceLabelType>)
        fun getPriceLabelError()
        fun getPriceLabelEmpty()
        fun getEndVehicleByPriceLabelSuccess(priceFilterIds: List<String>)
    }

    interface Presenter : IPresenter {
        fun getPriceLabel()
        fun getEndVehicleByPriceLabel(labelId: String)
    }
}
