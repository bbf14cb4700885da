/*
 * Declares the view and presenter contract for applying a scheme to more vehicles. The presenter
 * receives a guid, a scheme number and the vehicles not yet synced, and the view is notified when
 * this finishes.
 */
package com.belvevia.formaintenance.module.maintain.syncvehicle

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean

class ISyncVehicleContract {
    interface IView : IBaseMvpView {
        fun notifyApplyOtherVehicleDone()
    }

    interface IPresenter : IBaseMvpPresenter {
        fun applyOtherVehicleToScheme(guid: String, schemeNumber: String, unSyncVehicles: List<SchemeVehicleBean>)
    }
}
