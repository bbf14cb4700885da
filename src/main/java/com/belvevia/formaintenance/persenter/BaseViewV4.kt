/*
 * Empty View and Presenter contract for a screen that needs the v4 base presenter but no
 * screen-specific calls.
 */
package com.belvevia.formaintenance.persenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface BaseViewV4 {

    interface View : IView {

    }

    interface Presenter : IPresenter

}
