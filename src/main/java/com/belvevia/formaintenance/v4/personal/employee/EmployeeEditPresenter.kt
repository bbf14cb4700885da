/*
 * Loads the role list and sends staff create and edit requests through the shared model, then
 * reports each outcome to the attached view. Every call casts mModel to Repository and subscribes
 * with bindToLifecycle(), which ties the stream to the view's lifecycle. Results go through
 * mView?, so nothing is delivered when no view is attached. Each observer calls its
 * ObserverWrapper super method before its own handling.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.employee.UserRoleListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class EmployeeEditPresenter: BasePresenterV4<EmployeeEditContract.View>() , EmployeeEditContract.Presenter{
    /**
     * mModel must be a Repository, or the cast throws ClassCastException before any request
     * starts.
     */
    override fun getRoleList() {
        val observable = (mModel as Repository).getRoleList()
        observable.subscribeLifecycle(bindToLifecycle(), object :
            ObserverWrapper<UserRoleListResponse>() {
            override fun onNext(t: UserRoleListResponse) {
                super.onNext(t)

                // A response with null data is reported as an error, and the string template
                // yields "null" when message is also null.
                if (t.data != null) {
                    mView?.getRoleListSuccess(t.data!!)
                } else {
                    mView?.getRoleListError("${t.message}")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getRoleListError("${e.message}")
            }
        })
    }

    /**
     * Any response that reaches onNext counts as success, because the body is not inspected and
     * only onError reports failure.
     */
    override fun createUser(role: String, nickName: String, userName: String) {

        val observable = (mModel as Repository).staffManagerCreateUser(
            role = role, nickName = nickName, userName = userName)
        observable.subscribeLifecycle(bindToLifecycle(), object :
            ObserverWrapper<BaseV4Resp>() {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.createUserSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.createUserError("${e.message}")
            }
        })
    }

    /**
     * Follows the same flow as createUser with the edit request, ending in editUserSuccess or
     * editUserError.
     */
    override fun editUser(role: String, nickName: String, userName: String) {
        val observable = (mModel as Repository).staffManagerEditUser(
            role = role, nickName = nickName, userName = userName)
        observable.subscribeLifecycle(bindToLifecycle(), object :
            ObserverWrapper<BaseV4Resp>() {
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.editUserSuccess()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.editUserError("${e.message}")
            }
        })
    }

}
