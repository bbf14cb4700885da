package com.belvevia.formaintenance.module.maintain.details

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.GetSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.service.editSchemeVehicle
import com.jallalor.framework.lifecycle.LifecycleProvider

/**
 * model defaults to the app-wide repository. The view must also be a LifecycleProvider, because
 * every request casts it to bind to its lifecycle, and the cast throws otherwise.
 */
class MaintainDetailsPresenter(view: IMaintainDetailsContract.IView,
                               model: IRepository = AppProperty.repository) :
    AbsPresenter<IMaintainDetailsContract.IView, IRepository>(view, model),
    IMaintainDetailsContract.IPresenter {

    /**
     * The selection screen marks the vehicles of this scheme as chosen and those of the other
     * schemes as taken.
     */
    override fun loadOtherSchemeSelectedVehicle(schemeNumber: String) {
        iModel.loadOtherSchemeSelectedVehicle(schemeNumber = schemeNumber).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<LoadOtherSchemeSelectedVehicleResp>(iView, "正在获取数据...") {
                override fun onNext(t: LoadOtherSchemeSelectedVehicleResp) {
                    // super.onNext runs first so the base observer, given the loading text,
                    // handles the response before the view moves on.
                    super.onNext(t)
                    iView.gotoVehicleSelect(t.data.selfSchemeVehicles, t.data.otherSchemeVehicles)
                }
            })
    }

    override fun getSchemeCategory(schemeNumber: String) {
        iModel.getSchemeCategory(schemeNumber = schemeNumber).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<GetSchemeCategoryResp>(iView, "正在获取数据...") {
                override fun onNext(t: GetSchemeCategoryResp) {
                    super.onNext(t)
                    iView.gotoEditCycle(t)
                }
            })
    }

    /**
     * After the new selection is saved, the scheme's vehicles are read again so the screen shows
     * what the server now holds.
     */
    override fun editSchemeVehicle(vehicleIds: List<String>, schemeNumber: String) {
        iModel.editSchemeVehicle(vehicleIds, schemeNumber).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<EditSchemeVehicleResp>(iView, "正在保存...") {
                override fun onNext(t: EditSchemeVehicleResp) {
                    super.onNext(t)
                    // The reload starts only after the save succeeded. A failed save leaves the
                    // shown vehicles as they were.
                    loadSchemeVehicles(schemeNumber)
                }
            })
    }

    private fun loadSchemeVehicles(schemeNumber: String) {
        iModel.loadSchemeVehicleDetails(schemeNumber = schemeNumber).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<LoadSchemeVehicleDetailsResp>(iView, "正在获取数据...") {
                override fun onNext(t: LoadSchemeVehicleDetailsResp) {
                    super.onNext(t)
                    // applyVehicleTypes may be null, and showVehicle accepts that.
                    iView.showVehicle(t.data.applyVehicleTypes)
                }
            })
    }
}
