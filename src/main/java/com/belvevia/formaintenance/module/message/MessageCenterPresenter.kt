/*
 * Sends the model's read-all request and tells the view only when the response reports success.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

class MessageCenterPresenter : BasePresenterV4<MessageCenterContract.View>(), MessageCenterContract.Presenter {
    override fun readAllMessage() {

        // The subscription is bound to the presenter's lifecycle, and the observer gets the view's
        // progress view, or null when no view is attached.
        mModel.readAllMessage()
            .subscribeLifecycle(
                bindToLifecycle(),
                object : UiObserver<BaseV4Resp>(mView?.progressView()) {

                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // A failed response triggers no view callback here.
                        if (t.isSuccess) {
                            mView?.readAllMessageSuccess()
                        }
                    }

                })
    }
}
