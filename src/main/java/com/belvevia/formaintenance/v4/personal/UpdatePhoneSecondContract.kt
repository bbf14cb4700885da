/*
 * Second-step contract: the presenter sends a check code to a phone and changes the number using
 * the password, new number and code, and the view hears each outcome.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePhoneSecondContract {
interface View : IView {

    fun changeTelSuccess()

    fun changeTelError(message: String)

    fun sendCheckCodeSucess()

    fun sendCheckCodeError(error: String)

}


interface Presenter : IPresenter {

    fun changeTel(password: String, newTel: String, checkCode: String)

    fun sendCheckCode(phone: String)
}
}
