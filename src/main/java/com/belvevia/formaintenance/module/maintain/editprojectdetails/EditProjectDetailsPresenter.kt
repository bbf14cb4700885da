/*
 * Saves one edited maintenance item of a scheme through the repository and passes that same item
 * object back to the view once the request returns. The subscription is tied to the view's
 * lifecycle through a cast, so the view must also be a LifecycleProvider. BaseObserver is given a
 * saving message to show while the request runs.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.service.editSchemeItem
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.framework.lifecycle.LifecycleProvider

class EditProjectDetailsPresenter(
  view: IEditProjectDetailsContract.IView,
  model: IRepository = AppProperty.repository
) : AbsPresenter<IEditProjectDetailsContract.IView, IRepository>(view, model), IEditProjectDetailsContract.IPresenter {
  override fun editSchemeItem(guid: String, schemeNumber: String, itemDetails: MaintainItemBean) {
    iModel.editSchemeItem(guid = guid, schemeNumber = schemeNumber, itemDetails = itemDetails).simpleSubscribe(
      iView as LifecycleProvider<*>, object : BaseObserver<EditSchemeItemResp>(iView, "正在保存...") {

      override fun onNext(editSchemeItemResp: EditSchemeItemResp) {
        super.onNext(editSchemeItemResp)
        // The view receives the locally edited itemDetails, not data from the response, whose
        // contents are not used here.
        iView.onEditSchemeItemSuccess(itemDetails)
      }

      override fun onComplete() {
        super.onComplete()
        // Closes the shared progress dialog when the request completes; this override adds nothing
        // to the error path.
        CustomProgress.dismissDialog()
      }
    })
  }
}
