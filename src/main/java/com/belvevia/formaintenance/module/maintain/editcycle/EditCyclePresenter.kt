/*
 * Connects the edit-cycle view to the repository for two operations: saving a scheme's categories
 * and loading a user's scheme items. Each method starts a repository call and subscribes to it
 * with simpleSubscribe, bound to the view's lifecycle. It then answers the view from a
 * BaseObserver whose onNext first runs the base handling and then calls back into the view. The
 * repository defaults to AppProperty.repository unless another IRepository is injected.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeCategoryResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.service.editSchemeCategory
import com.belvevia.formaintenance.module.common.repository.service.loadUserSchemeItem
import com.jallalor.framework.lifecycle.LifecycleProvider

/**
 * Both methods cast iView to LifecycleProvider, so the view passed in must also implement it or
 * each call throws ClassCastException.
 */
class EditCyclePresenter(view: IEditCycleContract.IView,
                         model: IRepository = AppProperty.repository) :
        AbsPresenter<IEditCycleContract.IView, IRepository>(view, model),
        IEditCycleContract.IPresenter {

    override fun editSchemeCategory(guid: String, schemeType: Int, categorys: List<MaintainCategoryBean>, schemeNumber: String) {
        iModel.editSchemeCategory(guid = guid, schemeType = schemeType, schemeNumber = schemeNumber, categorys = categorys).simpleSubscribe(
                iView as LifecycleProvider<*>, object : BaseObserver<EditSchemeCategoryResp>(iView, "正在保存...") {
            override fun onNext(t: EditSchemeCategoryResp) {
                super.onNext(t)
                // Sends the view the schemeType and categorys this call was given, not data read
                // from the response.
                iView.onEditSchemeSuccess(schemeType, categorys)
            }
        })
    }

    override fun loadUserSchemeItem(guid: String, schemeNumber: String) {
        iModel.loadUserSchemeItem(guid = guid, schemeNumber = schemeNumber).simpleSubscribe(
                iView as LifecycleProvider<*>, object : BaseObserver<LoadItemResp>(iView, "正在获取数据...") {
            override fun onNext(t: LoadItemResp) {
                super.onNext(t)
                // The loaded item list is t.data, which goes to the view as the items to edit.
                iView.gotoEditProject(t.data)
            }
        })
    }
}
