/*
 * Declares the contract between the maintenance scheme list screen and its presenter. The
 * presenter loads schemes by state and deletes, uses or unuses one by number. The View gets a
 * callback for each outcome, with empty and error list results reported apart from success.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface NewMaintainHomeContract {

    interface View : IView {

        fun progressView(): ProgressView

        fun getMaintainSchemeListSuccess(data: List<MaintainSchemeBean>)

        fun getMaintainSchemeListEmpty()

        fun getMaintainSchemeListError()

        fun deleteMaintainSchemeSuccess()

        fun useMaintainSchemeSuccess()

        fun unuseMaintainSchemeSuccess()
    }

    interface Presenter : IPresenter {

        fun getMaintainSchemeList(state: String)

        fun deleteMaintainScheme(number: String)

        fun useMaintainScheme(number: String)

        fun unUseMaintainScheme(number: String)

    }
}
