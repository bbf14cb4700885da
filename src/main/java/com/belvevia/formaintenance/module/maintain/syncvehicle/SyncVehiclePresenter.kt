/*
 * Sends a scheme's unsynced vehicles to the repository and tells the view when finished, skipping
 * the request when the list is empty.
 */
package com.belvevia.formaintenance.module.maintain.syncvehicle

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.ApplyOtherVehicleToSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.belvevia.formaintenance.module.common.repository.service.applyOtherVehicleToScheme
import com.jallalor.framework.lifecycle.LifecycleProvider

/**
 * The model defaults to AppProperty.repository, so the fragment only needs to pass itself.
 */
class SyncVehiclePresenter(view: ISyncVehicleContract.IView,
    model: IRepository = AppProperty.repository) :
        AbsPresenter<ISyncVehicleContract.IView, IRepository>(view, model),ISyncVehicleContract.IPresenter {
    override fun applyOtherVehicleToScheme(guid: String, schemeNumber: String, unSyncVehicles: List<SchemeVehicleBean>) {
        // An empty list means every vehicle was checked; no request is made and the view is told
        // at once that it is done.
        if (unSyncVehicles.size > 0) {
            // The subscription is tied to the view's lifecycle, so the view must also be a
            // LifecycleProvider; BaseObserver gets the view and a progress message.
            iModel.applyOtherVehicleToScheme(guid, schemeNumber, unSyncVehicles).simpleSubscribe(iView as LifecycleProvider<*>, object : BaseObserver<ApplyOtherVehicleToSchemeResp>(iView, "正在保存...") {
                override fun onNext(t: ApplyOtherVehicleToSchemeResp) {
                    super.onNext(t)
                    // Called only after a response arrives, not on error.
                    iView.notifyApplyOtherVehicleDone()
                }
            })
        }else{
            iView.notifyApplyOtherVehicleDone()
        }
    }

}
