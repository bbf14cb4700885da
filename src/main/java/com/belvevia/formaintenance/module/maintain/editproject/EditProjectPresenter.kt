/*
 * Sends the edited list of maintenance items for a scheme to the repository. When the save
 * succeeds, it writes the server-assigned ids back into the caller's item objects and then moves
 * the view to the detail-edit screen. The request is bound to the view's lifecycle through a cast,
 * so the view must also implement LifecycleProvider or the call throws.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.AddEditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean
import com.belvevia.formaintenance.module.common.repository.service.addEditSchemeItem
import com.jallalor.framework.lifecycle.LifecycleProvider

class EditProjectPresenter(
  view: IEditProjectContract.IView,
  model: IRepository = AppProperty.repository
) : AbsPresenter<IEditProjectContract.IView, IRepository>(view, model), IEditProjectContract.IPresenter {
  override fun addEditSchemeItem(guid: String, schemeNumber: String, items: List<MaintainItemCategoryBean>) {
    iModel.addEditSchemeItem(guid = guid, schemeNumber = schemeNumber, items = items).simpleSubscribe(
      iView as LifecycleProvider<*>, object : BaseObserver<AddEditSchemeItemResp>(iView, "正在保存...") {
      override fun onNext(addEditSchemeItemResp: AddEditSchemeItemResp) {
        super.onNext(addEditSchemeItemResp)
        // Every id is cleared first, so an item the response does not return ends up with a null
        // id rather than a stale one.
        for (item in items) {
          item.id = null
        }
        for (data in addEditSchemeItemResp.data) {
          // indexOf matches by equals, so each returned entry updates only the first equal item,
          // and an entry with no match (-1) is skipped.
          val indexOf = items.indexOf(data)
          if (indexOf != -1) {
            items[indexOf].id = data.id
          }
        }
        iView.gotoProjectDetailEdit(addEditSchemeItemResp.data)
      }
    })
  }
}
