/*
 * Sends the new password with the user name to the model and reports the outcome. Each onNext
 * calls updatePasswordSuccess, and each error passes the throwable's message to
 * updatePasswordError. The subscription is bound to the presenter lifecycle, and results are
 * dropped when mView is null.
 */
package com.belvevia.formaintenance.v4.personal

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class UpdatePasswordThirdPresenter : BasePresenterV4<UpdatePasswordThirdContract.View>(), UpdatePasswordThirdContract.Presenter {

    override fun updatePassword(userName: String, password: String) {
        mModel.updatePassword(username = userName, password = password)
            .subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<BaseV4Resp>(){
                override fun onNext(data: BaseV4Resp) {
                    super.onNext(data)
                    mView?.updatePasswordSuccess()
                }
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // A null message reaches the view as the text "null".
                    mView?.updatePasswordError(throwable.message.toString())
                }
            })
    }

}
