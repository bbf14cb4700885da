/*
 * Fetches the role list from the model and passes the result to the view. The subscription is tied
 * to the presenter through bindToLifecycle. mView is nullable, so it is called through ?.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.employee.UserRoleListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class EmployeeRoleSelectPresenter : BasePresenterV4<EmployeeRoleSelectContract.View>(), EmployeeRoleSelectContract.Presenter {
    override fun getRoleList() {
        mModel.getRoleList().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<UserRoleListResponse>() {
            override fun onNext(t: UserRoleListResponse) {
                super.onNext(t)
                // A response with null data counts as a failure and its message goes to the error
                // callback. If that message is null, the template passes the text "null".
                t.data?.let {
                    mView?.getRoleListSuccess(it.toMutableList())
                } ?: mView?.getRoleListError("${t.message}")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The exception message goes through the same template, so a null message also
                // arrives as "null".
                mView?.getRoleListError("${e.message}")
            }
        })
    }

}
