/*
 * Contract for loading material categories: the presenter fetches them and reports back to the
 * view through exactly one of three outcomes.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 * 获取材料分类的接口
 */
interface MaterialCategoryContract {
    interface View : IView {
        fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>)
        /**
         * Called when the response is not a success but reports an empty list.
         */
        fun getMaterialCategoryListEmpty()
        fun getMaterialCategoryListError()
    }

    interface Presenter : IPresenter {
        fun getMaterialCategoryList()
    }
}
