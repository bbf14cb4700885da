/*
 * Sends a new tracking record for an order to the model and calls back the view only when the
 * response reports success. Failed responses cause no view callback here.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.ordertrack.AddTractNodeContract

class AddTractNodePresenter :
    BasePresenterV4<AddTractNodeContract.View>(), AddTractNodeContract.Presenter {

    override fun createTractRecord(orderNum: String, content: String, images: String) {
        mModel.createTractRecord(
            orderNum = orderNum,
            content = content, images = images
        )
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // The base observer's handling runs first. If the view has gone, the safe call
                    // simply does nothing.
                    if (t.isSuccess) {
                        mView?.createTractRecordSuccess()
                    }
                }
            })
    }
}
