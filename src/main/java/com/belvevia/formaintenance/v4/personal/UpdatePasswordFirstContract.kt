/*
 * Defines the view and presenter for the first step of a password change: finding a phone by user
 * name, requesting a check code and checking it.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePasswordFirstContract {

    interface Presenter : IPresenter {
        fun getPhoneByUserName(userName: String)

        fun getCheckCodeByPhone(phone: String, userName: String)

        fun checkCode(userName: String)
    }

    interface View : IView {
        fun getCheckCodeSuccess(phone: String, userName: String)

        fun getCheckCodeError(message: String)
    }
}
