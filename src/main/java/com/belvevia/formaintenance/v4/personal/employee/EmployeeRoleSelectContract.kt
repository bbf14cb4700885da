/*
 * Contract for loading user roles: the presenter's getRoleList fetches them and reports back
 * through the view's success or error callback.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface EmployeeRoleSelectContract {

    interface View : IView {
        fun getRoleListSuccess(roleList: MutableList<RoleBean>)
        fun getRoleListError(message: String)
    }

    interface Presenter : IPresenter {
        fun getRoleList()
    }

}
