/*
 * Connects the employee screen to the repository. Each method subscribes to a repository call
 * bound to the presenter lifecycle and forwards the outcome to the view, which may be null, in
 * which case the outcome is dropped. A list response without data is reported as an error, while
 * any unbind response counts as success.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.belvevia.formaintenance.v4.base.repository.service.employee.SelectUserListResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class EmployeePresenter : BasePresenterV4<EmployeeContract.View>(), EmployeeContract.Presenter {
    override fun getEmployeeList() {
        (mModel as Repository).getEmployeeList().subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<SelectUserListResponse>(){
            override fun onNext(t: SelectUserListResponse) {
                super.onNext(t)
                // A reply with null data goes to the error path. Because of the string template, a
                // null message arrives as the text "null".
                if (t.data != null) {
                    mView?.getEmployeeListSuccess(t.data!!)
                } else {
                    mView?.getEmployeeListError("${t.message}")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Network or parse failures report the exception message, which also becomes
                // "null" when it is absent.
                mView?.getEmployeeListError("${e.message}")
            }
        })
    }

    override fun dettacehEmployee(staffId: String, employeeBean: EmployeeBean) {
        (mModel as Repository).dettachEmployee(staffId = staffId).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
            // The response body is not inspected; any emitted response is treated as a successful
            // unbind, and the original bean is returned unchanged.
            override fun onNext(t: BaseV4Resp) {
                super.onNext(t)
                mView?.dettachEmployeeSuccess(employeeBean)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.dettachEmployeeError("${e.message}")
            }
        })
    }


}
