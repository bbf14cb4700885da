/*
 * Fetches material categories from the model and turns the response into one of the view's three
 * callbacks. The subscription is bound to the lifecycle through bindToLifecycle. Every callback
 * uses mView?, so a null view receives nothing.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetShopProductCategoryListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class MaterialCategoryPresenter : BasePresenterV4<MaterialCategoryContract.View>(), MaterialCategoryContract.Presenter {
    override fun getMaterialCategoryList() {
        mModel.getMaterialCategoryList().subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<GetShopProductCategoryListRes>() {
                    override fun onNext(t: GetShopProductCategoryListRes) {
                        super.onNext(t)
                        // Success is checked before the empty-list test, so a successful response
                        // always goes to the list callback. A non-success that is not an empty
                        // list counts as an error.
                        when {
                            t.isSuccess -> {
                                mView?.getMaterialCategoryListSuccess(t.data.materialsCategorieList)
                            }
                            t.isEmptyList() -> mView?.getMaterialCategoryListEmpty()
                            else -> mView?.getMaterialCategoryListError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Transport or parsing failures map to the same error state as a failed
                        // response.
                        mView?.getMaterialCategoryListError()
                    }
                })
    }
}
