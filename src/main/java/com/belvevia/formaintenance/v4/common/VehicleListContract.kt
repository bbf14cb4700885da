/*
 * Declares empty view and presenter contracts that extend the framework's IView and IPresenter.
 */
package com.belvevia.formaintenance.v4.common

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface VehicleListContract {
    interface View : IView {

    }

    interface Presenter : IPresenter {

    }
}
