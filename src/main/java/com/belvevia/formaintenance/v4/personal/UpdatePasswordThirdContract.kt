/*
 * Declares the third step: the presenter sends the user name and new password, and the view gets
 * success or an error message.
 */
package com.belvevia.formaintenance.v4.personal

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface UpdatePasswordThirdContract {

    interface View : IView {
        fun updatePasswordSuccess()
        fun updatePasswordError(message:String)
    }

    interface Presenter : IPresenter {
        fun updatePassword(userName:String,password:String)
    }

}
