/*
 * Defines the view and presenter contract for a verification-code step. The presenter requests a
 * code by phone and user name, then checks the entered code against the phone. The view gets a
 * success or error callback for each call.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePasswordSecondContract {

    interface View : IView {

        fun getCheckCodeSuccess(phone:String,userName:String)
        fun getCheckCodeError(message:String)

        fun checkCodeSuccess()
        fun checkCodeError(message:String)
    }


    interface Presenter : IPresenter {

        fun getCheckCodeByPhone(phone:String,userName:String)

        fun checkCode( phone:String,checkCode:String)

    }

}
