/*
 * Connects the scheme-vehicle list screen to the repository. Each presenter method makes one
 * repository call and subscribes through simpleSubscribe, with the view cast to LifecycleProvider.
 * Each observer calls its BaseObserver super method first, then reports the result to the view.
 * List rows are addressed by the adapter position the caller passes in. Scheme details are
 * repackaged into a MaintainDetailsData before navigation.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.repository.bean.SetSchemeVehicleStateResp
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.jallalor.framework.lifecycle.LifecycleProvider

class MaintainListPresenter(view: IMaintainListContract.IView,
                            model: IRepository = AppProperty.repository) :
    AbsPresenter<IMaintainListContract.IView, IRepository>(view, model),
    IMaintainListContract.IPresenter {
    override fun loadSchemeVehicleList() {
        // The cast needs the view to implement LifecycleProvider; if it does not, a
        // ClassCastException is thrown before any request is made.
        iModel.loadSchemeVehicleList().simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<LoadSchemeVehicleListResp>(iView) {
                override fun onNext(maintainSchemeListResp: LoadSchemeVehicleListResp) {
                    super.onNext(maintainSchemeListResp)
                    iView.showSchemeList(maintainSchemeListResp.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Runs after super.onError, so the base handling happens first. Of the three
                    // methods, only this one reports a failure to the view.
                    iView.showError()
                }
            })
    }

    override fun setSchemeVehicleState(schemeVehicleId: String, state: Int, position: Int) {
        // The guid comes from AppProperty, not from the caller, so every state change is sent
        // under the current app-wide guid.
        iModel.setSchemeVehicleState(guid = AppProperty.guid, schemeVehicleId = schemeVehicleId, state = state).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<SetSchemeVehicleStateResp>(iView, "正在提交...") {
                override fun onNext(setSchemeVehicleStateResp: SetSchemeVehicleStateResp) {
                    super.onNext(setSchemeVehicleStateResp)
                    // A state of 0 removes the row at position; any other value, for example 1,
                    // redraws the row in place. Position is used exactly as given and is not
                    // checked against the current list.
                    if (state == 0) {
                        iView.notifyItemRemoved(position, state)
                    } else {
                        iView.notifyItemChanged(position, state)
                    }
                }
            })
    }

    override fun loadSchemeVehicleDetails(schemeNumber: String, vn: String) {
        iModel.loadSchemeVehicleDetails(schemeNumber = schemeNumber).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<LoadSchemeVehicleDetailsResp>(iView, "正在获取详情...") {
                override fun onNext(loadSchemeVehicleDetailsResp: LoadSchemeVehicleDetailsResp) {
                    super.onNext(loadSchemeVehicleDetailsResp)
                    // vn and schemeNumber come from the method arguments, not from the response,
                    // so the caller must pass the values that match the requested scheme.
                    val data = MaintainDetailsData()
                    data.vn = vn
                    data.sn = schemeNumber
                    data.applyVehicleTypes = loadSchemeVehicleDetailsResp.data.applyVehicleTypes
                    data.detailItemsList = loadSchemeVehicleDetailsResp.data.detailItemsList
                    iView.gotoMaintainDetails(data = data)
                }

                override fun onError(e: Throwable) {
                    // Only delegates to the base class; the view gets no separate error callback
                    // for a failed details request.
                    super.onError(e)
                }
            })
    }
}
