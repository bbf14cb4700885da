/*
 * Asks the repository for the material list of a category and reports the outcome to the bound
 * view. The subscription is tied to the lifecycle through bindToLifecycle. Each result goes to
 * exactly one view callback, except a response that is neither successful nor an empty list, which
 * calls back nothing.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.goods.GetMaterialListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class ShopGoodsListPresenter : BasePresenterV4<ShopGoodsListContract.View>(),
        ShopGoodsListContract.Presenter {

    /**
     * Passing null for category forwards it unchanged to the repository. The mView?.run calls skip
     * the callback when no view is attached.
     */
    override fun getMaterialList(category: String?) {
        (mModel as Repository).getMaterialList(category = category).subscribeLifecycle(
                bindToLifecycle(), object : ObserverWrapper<GetMaterialListRes>() {
            override fun onNext(t: GetMaterialListRes) {
                super.onNext(t)
                if (t.isSuccess) {
                    mView?.run {
                        // On success, data is asserted non-null, and its category list is handed
                        // over as is.
                        getMaterialsListSuccess(t.data!!.materialsCategorieList)
                    }

                } else if (t.isEmptyList()) {
                    mView?.run {
                        getMaterialListEmpty()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.run {
                    getMaterialsListError()
                }
            }
        }
        )
    }
}
