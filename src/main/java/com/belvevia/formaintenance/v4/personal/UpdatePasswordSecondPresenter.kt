/*
 * Turns the second step's two requests into model calls and reports each result back to the view.
 * Both subscriptions are bound to the presenter lifecycle through subscribeLifecycle, and results
 * are dropped when mView is null.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePasswordSecondPresenter : BasePresenterV4<UpdatePasswordSecondContract.View>(),UpdatePasswordSecondContract.Presenter {

    override fun getCheckCodeByPhone(phone: String, userName: String) {
        // Only the phone is sent. The response body is not read, and on success the phone and user
        // name passed in are handed back to the view.
        mModel.getCheckCodeByPhone(tel = phone)
            .subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<GetCheckCodeResponse>(){
                override fun onNext(data: GetCheckCodeResponse) {
                    super.onNext(data)
                    mView?.getCheckCodeSuccess(phone,userName)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // A throwable without a message reaches the view as the text "null", since
                    // toString on a null String yields that.
                    mView?.getCheckCodeError(throwable.message.toString())
                }
            })
    }

    override fun checkCode(phone: String, checkCode: String) {
        // This observer does not inspect the response; each onNext calls checkCodeSuccess.
        mModel.checkCodeByPhone(tel = phone, checkCode = checkCode)
            .subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<BaseV4Resp>(){
                override fun onNext(data: BaseV4Resp) {
                    super.onNext(data)
                    mView?.checkCodeSuccess()
                }
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    mView?.checkCodeError(throwable.message.toString())
                }
            })
    }

}
