/*
 * Contract pairing a presenter, which accepts image-upload and password-change requests, with a
 * view that receives success payloads, coded errors and loading toggles.
 */
package com.belvevia.formaintenance.v4.main.mine.technician

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

/**
 *    desc   : 技修 contract
 */
interface ITechnicianPad {

    interface Presenter : IPresenter {
        fun uploadImg_presenter(guid:String,path:String,username:String,serviceno: Int)

        fun SetPwd_presenter(guid: String,oldpsw:String,newpsw:String)
    }

    interface View : IView {
        /**
         * The payload is untyped, so the view must check or cast it.
         */
        fun onSuccess(any: Any)
        fun onError(errorMsg: String, code:Int)
        fun showLoading()
        fun hideLoading()
    }
}
