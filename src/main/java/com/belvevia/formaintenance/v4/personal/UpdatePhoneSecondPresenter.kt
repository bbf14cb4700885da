/*
 * Connects the phone-change fragment to the model. Each method subscribes to a model observable,
 * bound to the presenter's lifecycle, and forwards the outcome to the view's success or error
 * callback. The view's callbacks are reached through mView?., so nothing is called when no view is
 * attached.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePhoneSecondPresenter : BasePresenterV4<UpdatePhoneSecondContract.View>(),
        UpdatePhoneSecondContract.Presenter {

    override fun changeTel(password: String, newTel: String, checkCode: String) {
        val observable = mModel.changeTel(password = password, newTel = newTel, checkCode = checkCode)
        // Calling super in each override keeps ObserverWrapper's own handling before the view is
        // notified.
        observable.subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseBidServiceResp>() {
            override fun onNext(t: BaseBidServiceResp) {
                super.onNext(t)
                mView?.changeTelSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Appending "" turns the nullable message into a String; a null message becomes
                // the text "null".
                mView?.changeTelError(e.message + "")
            }
        })
    }

    override fun sendCheckCode(phone: String) {
        // The GetCheckCodeResponse content is ignored; any emitted value counts as success and
        // starts the fragment's countdown.
        val observable = mModel.getCheckCodeByPhone(tel = phone)
        observable.subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetCheckCodeResponse>() {
            override fun onNext(t: GetCheckCodeResponse) {
                super.onNext(t)
                mView?.sendCheckCodeSucess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.sendCheckCodeError(e.message + "")
            }
        })
    }
}
