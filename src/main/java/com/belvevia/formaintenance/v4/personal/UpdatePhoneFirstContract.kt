/*
 * Pairs a presenter that checks a phone number and password with a view that is told whether the
 * check succeeded or failed.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePhoneFirstContract {
interface View : IView {

    fun checkPasswordSuccess()

    fun checkPasswordError(message: String)

}


interface Presenter : IPresenter {

    fun checkPassword(phone: String, password: String)

}
}
