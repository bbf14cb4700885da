/*
 * Declares the contract for the single-item detail editor, where the presenter saves one item and
 * the view gets that item back through onEditSchemeItemSuccess.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

class IEditProjectDetailsContract {
  interface IView : IBaseMvpView {
    fun clear()
    fun showMaintainItem(index: Int)

    fun onEditSchemeItemSuccess(itemDetails: MaintainItemBean)
    fun gotoSyncVehicle()
  }

  interface IPresenter : IBaseMvpPresenter {
    fun editSchemeItem(guid: String, schemeNumber: String, itemDetails: MaintainItemBean)
  }
}
