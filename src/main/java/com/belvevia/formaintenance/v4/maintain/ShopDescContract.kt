/*
 * Contract pairing a presenter that loads and saves a feature text for a serviceModule with the
 * view receiving those results.
 */
package com.belvevia.formaintenance.v4.maintain

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface ShopDescContract {
    interface Prsenter: IPresenter {
        fun getFeature(serviceModule: String)

        fun updateFeature(content: String, serviceModule: String)
    }

    interface View: IView {

        fun getFeatureSuccess(content: String?)

        fun getFeatureError()

        /**
         * The presenter passes this to its update observer to show progress.
         */
        fun progressView(): ProgressView?

        fun updateFeatureSuccess()
    }
}
