/*
 * Declares the two sides of the employee list screen: the presenter loads the list or detaches one
 * employee, and the view gets a success or error callback for each request.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface EmployeeContract {

    interface View:IView{
        fun getEmployeeListSuccess(data:List<EmployeeBean>)
        fun getEmployeeListError(message:String)

        fun dettachEmployeeSuccess(employeeBean: EmployeeBean)
        fun dettachEmployeeError(message: String)
    }

    interface Presenter:IPresenter{

        fun getEmployeeList()

        fun dettacehEmployee(staffId:String,employeeBean: EmployeeBean)
    }
}
