/*
 * Finds the phone bound to a user name, then requests a check code for that phone, with each step
 * chained from the previous step's onNext. Both requests are bound to the view's lifecycle. Each
 * path ends in exactly one view callback: getCheckCodeSuccess or getCheckCodeError.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.user.GetCheckCodeResponse
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePasswordFirstPresenter :
    BasePresenterV4<UpdatePasswordFirstContract.View>(),
    UpdatePasswordFirstContract.Presenter{
    override fun checkCode(userName: String) {
        getPhoneByUserName(userName)
    }

    override fun getPhoneByUserName(userName: String) {
        mModel.getPhoneByUserName(username = userName).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetPhoneResponse>() {

            override fun onNext(t: GetPhoneResponse) {
                super.onNext(t)
                // On success, the server's tel and username are passed on; otherwise the server
                // message is reported and no code is requested.
                if (t.isSuccess) {
                    getCheckCodeByPhone(t.data.tel, t.data.username)
                } else {
                    // The string template turns a null message into the text "null" instead of
                    // passing null.
                    mView?.getCheckCodeError("${t.message}")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getCheckCodeError("${e.message}")
            }
        })
    }

    override fun getCheckCodeByPhone(phone: String, userName: String) {
        mModel.getCheckCodeByPhone(tel = phone).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetCheckCodeResponse>() {
            override fun onNext(t: GetCheckCodeResponse) {
                super.onNext(t)
                // The response body is not inspected, so any delivered response counts as success.
                mView?.getCheckCodeSuccess(phone, userName)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getCheckCodeError("${e.message}")
            }
        })
    }
}
