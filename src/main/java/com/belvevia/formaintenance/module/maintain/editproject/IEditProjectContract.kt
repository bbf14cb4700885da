/*
 * Declares the contract between the project-editing screen and its presenter. The view shows the
 * custom and template item lists and navigates once items are saved, while the presenter only
 * submits the item list.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean

class IEditProjectContract {
  interface IView : IBaseMvpView {
    fun showCustomItems(data: List<MaintainItemBean>)
    fun showTemplateItems(data: List<MaintainItemBean>)
    fun clear()
    //跳转到项目详情编辑界面
    fun gotoProjectDetailEdit(data: List<MaintainItemBean>)
    //添加自定义项目之后刷新加入列表
    fun addCustomItem(itemName: String)
  }

  interface IPresenter : IBaseMvpPresenter {
    /**
     * Implementations may change the id of each passed item once the save succeeds.
     */
    fun addEditSchemeItem(guid: String, schemeNumber: String, items: List<MaintainItemCategoryBean>)
  }
}
