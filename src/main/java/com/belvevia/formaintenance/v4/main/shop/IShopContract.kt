/*
 * Declares the shop screen's contract: a presenter with no methods of its own, and a view that
 * loads pages and opens login.
 */
package com.belvevia.formaintenance.v4.main.shop

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface IShopContract {

    interface Presenter : IPresenter
    interface View : IView{
        /**
         * 打开页面
         */
        fun loadUrl(url:String)

        /**
         * 跳转到登录界面
         */
        fun gotoLogin(url: String)
    }

}
