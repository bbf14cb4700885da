/*
 * Presenter for adding a shop material. It loads material categories and submits a new material
 * through the repository, binding each request to the view's lifecycle. Each outcome becomes one
 * view callback: a server success goes to the success callback, and a failed response or a thrown
 * error goes to an error callback. All view calls use a safe call, so they are skipped when no
 * view is attached.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetShopProductCategoryListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopGoodsAddPresenter : BasePresenterV4<ShopGoodsAddContract.View>(),
    ShopGoodsAddContract.Presenter {
    override fun getMaterialCategoryList() {
        (mModel as Repository).getMaterialCategoryList().subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<GetShopProductCategoryListRes>() {
                override fun onNext(t: GetShopProductCategoryListRes) {
                    super.onNext(t)
                    // isSuccess is tested first, so a successful response never goes to the empty
                    // callback, even if its list is empty. Only a response that is not successful
                    // and reports an empty list reaches getMaterialCategoryListEmpty.
                    if (t.isSuccess) {
                        mView?.getMaterialCategoryListSuccess(t.data.materialsCategorieList)
                    } else if (t.isEmptyList()) {
                        mView?.getMaterialCategoryListEmpty()
                    } else {
                        mView?.getMaterialCategoryListError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getMaterialCategoryListError()
                }
            }
        )
    }

    /**
     * The arguments are passed to the repository by name, so their order here does not need to
     * match the repository's parameter order.
     */
    override fun addMaterial(
        barCode: String,
        mid: String?,
        name: String,
        category: String,
        materialUnitPrice: String,
        materialNum: String?,
        materialDiscountType: String?,
        materialPrice: String?,
        hourUnitPrice: String,
        hourNum: String?,
        hourDiscountType: String?,
        hourPrice: String?
    ) {
        // the first two repository parameters keep their defaults
        (mModel as Repository).addMaterial(
            barCode = barCode, mid = mid, name = name, category = category,
            materialUnitPrice = materialUnitPrice, materialNum = materialNum,
            materialDiscountType = materialDiscountType, materialPrice = materialPrice,
            hourUnitPrice = hourUnitPrice, hourNum = hourNum, hourDiscountType = hourDiscountType,
            hourPrice = hourPrice
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<BaseV4Resp>() {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.addMaterialSuccess()
                    } else {
                        // Appending an empty string turns a null message into the text "null"
                        // rather than passing null to the view.
                        mView?.addMaterialError(t.message + "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.addMaterialError(e.message + "")
                }
            }
        )
    }
}
