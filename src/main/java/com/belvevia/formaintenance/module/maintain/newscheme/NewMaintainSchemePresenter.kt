package com.belvevia.formaintenance.module.maintain.newscheme

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadOtherSchemeSelectedVehicleResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeData
import com.belvevia.formaintenance.module.common.repository.bean.LoadUnfinishedSchemeResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.service.addScheme
import com.jallalor.framework.lifecycle.LifecycleProvider

/**
 * Keeps the scheme being created: its number (null until the server gave one) and the vehicles
 * chosen for it and by the shop's other schemes.
 */
class NewMaintainSchemePresenter(view: INewMaintainSchemeContract.IView,
                                 model: IRepository = AppProperty.repository) :
    AbsPresenter<INewMaintainSchemeContract.IView, IRepository>(view, model),
    INewMaintainSchemeContract.IPresenter {

    /**
     * Set by loadScheme and replaced by the number addScheme gets back.
     */
    var schemeNumber: String? = null
    /**
     * Both lists are filled by loadScheme's vehicle request and stay null until it answers.
     */
    var selfSchemeVehicles: List<String>? = null
    var otherSchemeVehicles: List<String>? = null

    override fun loadUnfinishedScheme() {
        iModel.loadUnfinishedScheme().simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<LoadUnfinishedSchemeResp>(iView, "正在获取数据...") {
                override fun onNext(t: LoadUnfinishedSchemeResp) {
                    super.onNext(t)
                    val data = t.data
                    // Only a scheme flagged unfinished is offered. No data, or a finished scheme,
                    // starts a new scheme at once.
                    if (data != null && data.isUnfinishedMaintainScheme) {
                        iView.tipUnFinishScheme(data)
                    } else {
                        loadScheme(null)
                    }
                }
            })
    }

    override fun loadScheme(data: LoadUnfinishedSchemeData?) {
        // Continuing keeps the old number, so the vehicle lists below belong to that scheme. A new
        // scheme clears any number left from before.
        if (data != null) {
            schemeNumber = data.schemeNumber
            iView.showCategory(data.schemeType, data.unfinishedMaintainSchemeData?.jmaintainCategoryList)
        } else {
            schemeNumber = null
        }
        // "0" stands for a scheme that has no number yet, as in addScheme.
        iModel.loadOtherSchemeSelectedVehicle(schemeNumber = schemeNumber ?: "0").simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<LoadOtherSchemeSelectedVehicleResp>(iView, "正在获取数据...") {
                override fun onNext(t: LoadOtherSchemeSelectedVehicleResp) {
                    super.onNext(t)
                    selfSchemeVehicles = t.data.selfSchemeVehicles
                    otherSchemeVehicles = t.data.otherSchemeVehicles
                    iView.showVehicleCount(selfSchemeVehicles)
                }
            })
    }

    override fun addScheme(schemeType: Int, mileFirst: String, timeFirst: String, mileSmall: String, timeSmall: String,
                           mileBig: String, timeBig: String, vehicles: List<String>, schemeNumber: String) {
        // The three cycles are always sent together, in the order first, small, big, each tagged
        // with the same schemeNumber.
        val categorys = listOf(
            category(MaintainCategoryBean.TYPE_FIRST, mileFirst, timeFirst, schemeNumber),
            category(MaintainCategoryBean.TYPE_SMALL, mileSmall, timeSmall, schemeNumber),
            category(MaintainCategoryBean.TYPE_BIG, mileBig, timeBig, schemeNumber))
        iModel.addScheme(schemeType.toString(), vehicles, categorys, schemeNumber).simpleSubscribe(iView as LifecycleProvider<*>,
            object : BaseObserver<AddSchemeResp>(iView, "正在保存...") {
                override fun onNext(t: AddSchemeResp) {
                    super.onNext(t)
                    // a new scheme gets its number from the server
                    val number = t.data?.schemeNumber ?: schemeNumber
                    // When the response carries no number, the one sent is kept. The qualified
                    // this@ is needed because the schemeNumber parameter shadows the property.
                    this@NewMaintainSchemePresenter.schemeNumber = number
                    iView.gotoMaintainProject(number)
                }
            })
    }

    private fun category(type: Int, mileage: String, intervals: String, schemeNumber: String) =
        MaintainCategoryBean().also {
            it.type = type
            it.mileage = mileage
            it.intervals = intervals
            it.schemeNumber = schemeNumber
        }
}
