/*
 * Sends an order's factory time to the model and tells the view when the server reports success.
 * Otherwise it follows the same lifecycle-bound observer pattern as the other order-track
 * presenters.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeContract

class ComeStoreTimePresenter :
    BasePresenterV4<ComeStoreTimeContract.View>(), ComeStoreTimeContract.Presenter {
    override fun addFactoryTime(orderNum: String, factoryTime: String) {
        mModel.addFactoryTime(orderNum = orderNum, factoryTime = factoryTime)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progeressView){
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // When isSuccess is false, no view method is called. Whatever handling the
                    // base UiObserver has is the only response.
                    if (t.isSuccess) {
                        mView?.addFactoryTimeSuccess()
                    }
                }
            })
    }
}
