/*
 * Declares the two sides of the employee edit screen: the presenter loads roles and creates or
 * edits a user, and each request has a matching success and error callback on the view.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface EmployeeEditContract {

    interface View :IView{
        fun getRoleListSuccess(roleList:List<RoleBean>)
        fun getRoleListError(message:String)

        fun createUserSuccess()
        fun createUserError(message: String)

        fun editUserSuccess()
        fun editUserError(message: String)
    }

    interface Presenter : IPresenter{
        fun getRoleList()

        /**
         * role is the role code taken from RoleBean.role, not the display name.
         */
        fun createUser(role:String,nickName:String,userName:String)

        fun editUser(role:String,nickName:String,userName:String)
    }
}
