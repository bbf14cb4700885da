/*
 * Verifies the password through the repository and reports the result to the view, with the
 * subscription bound to the presenter's lifecycle.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePhoneFirstPresenter : BasePresenterV4<UpdatePhoneFirstContract.View>(),
                                  UpdatePhoneFirstContract.Presenter {

    override fun checkPassword(phone: String, password: String) {
        (mModel as Repository).checkPassword(password = password).run {
            subscribeLifecycle(this,
                bindToLifecycle(), object : ObserverWrapper<BaseBidServiceResp>() {
                    override fun onNext(t: BaseBidServiceResp) {
                        super.onNext(t)
                        // A response whose isSuccess is false goes to the error path with its
                        // message; a null message becomes the text "null" through string
                        // concatenation.
                        if (t.isSuccess) {
                            mView?.checkPasswordSuccess()
                        } else {
                            mView?.checkPasswordError("" + t.message)
                        }
                    }

                    // Any stream error also ends in checkPasswordError, so the fragment's progress
                    // dialog is dismissed on failure too.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.checkPasswordError(e.message.toString() + "")
                    }
                })
        }
    }

}
