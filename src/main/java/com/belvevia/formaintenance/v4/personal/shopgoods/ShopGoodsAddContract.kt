/*
 * Defines the contract between a presenter and a view for adding a material to a shop. The
 * presenter loads material categories and submits a new material, and the view receives each
 * outcome through its own callback. All submitted values are passed as strings.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ShopGoodsAddContract {
    /**
     * In addMaterial, optional values default to null. materialPrice is nullable but has no
     * default, so every caller must pass it, even if only as null.
     */
    interface Presenter : IPresenter {
        /**
         * 查询物料分类
         */
        fun getMaterialCategoryList()

        /**
         * 添加物资
         */
        fun addMaterial(
            barCode: String,
            mid: String? = null,
            name: String,
            category: String,
            materialUnitPrice: String,
            materialNum: String? = null,
            materialDiscountType: String? = null,
            materialPrice: String?,
            hourUnitPrice: String,
            hourNum: String? = null,
            hourDiscountType: String? = null,
            hourPrice: String? = null,
        )
    }

    /**
     * Category loading is reported as a non-empty list, as empty or as an error. Adding is
     * reported as a success or as an error carrying a message.
     */
    interface View : IView {
        /**
         * 获取物料分类列表成功
         * @param data
         */
        fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>)

        /**
         * 获取物料分类列表为空
         */
        fun getMaterialCategoryListEmpty()

        /**
         * 获取物料分类列表失败
         */
        fun getMaterialCategoryListError()

        /**
         * 添加物资成功
         */
        fun addMaterialSuccess()

        /**
         * 添加物资失败
         * @param message
         */
        fun addMaterialError(message: String)
    }
}
