/*
 * Loads the store's business info through the repository, with the subscription bound to the
 * presenter's lifecycle. The result reaches the view as one of three outcomes: success with the
 * info, the empty state, or an error with a message.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp

class GoldStorePresenter : BasePresenterV4<GoldStoreContract.View>(), GoldStoreContract.Presenter {
    override fun fetchBusinessInfo() {
        (mModel as Repository).fetchBusinessInfo().subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BusinessInfoResp>(null, "") {
                override fun onNext(t: BusinessInfoResp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // A successful response is assumed to carry non-null businessInfo.
                        mView?.fetchBusinessInfoSuccss(t.businessInfo!!)
                    } else {
                        mView?.fetchBusinessInfoEmpty()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // One exact server message means the store has no info yet, so the view shows
                    // the empty state instead of an error. Any change in that wording sends it to
                    // the error path.
                    if (e.message.toString() == "没有完善金粉店信息,请先添加店铺信息") {
                        mView?.fetchBusinessInfoEmpty()
                    } else {
                        // A null message reaches the view as the string "null".
                        mView?.fetchBusinessInfoError("${e.message}")
                    }
                }
            }
        )
    }

}
