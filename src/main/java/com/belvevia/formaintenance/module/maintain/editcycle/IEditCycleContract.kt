/*
 * Sets out the MVP contract for the edit-cycle screen as a pair of nested interfaces. In
 * EditCyclePresenter, editSchemeCategory reports back through onEditSchemeSuccess, and
 * loadUserSchemeItem reports back through gotoEditProject.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

class IEditCycleContract {
    interface IView : IBaseMvpView {
        /**
         * Unlike onEditSchemeSuccess, this callback accepts a null category list.
         */
        fun showCategory(schemeType: Int, categorys: List<MaintainCategoryBean>?)
        fun onEditSchemeSuccess(schemeType: Int, categorys: List<MaintainCategoryBean>)
        fun gotoEditProject(items: List<MaintainItemBean>)
    }

    interface IPresenter : IBaseMvpPresenter {
        fun editSchemeCategory(guid: String, schemeType: Int, categorys: List<MaintainCategoryBean>, schemeNumber: String)
        fun loadUserSchemeItem(guid: String, schemeNumber: String)
    }
}
