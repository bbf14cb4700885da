/*
 * Contract for the material list screen. The presenter loads materials, optionally filtered by
 * category, and reports one of three view outcomes: list, error or empty.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialCate
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopGoodsListContract{
    interface View:IView{
        fun getMaterialsListSuccess(data:List<MaterialCate>)

        fun getMaterialsListError()

        fun getMaterialListEmpty()
    }

    interface Presenter: IPresenter {
        /**
         * 按分类获取材料数据
         */
        fun getMaterialList(category:String? = null)
    }
}
