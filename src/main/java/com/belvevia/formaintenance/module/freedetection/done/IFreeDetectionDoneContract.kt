/*
 * Contract for the code-entry step: the presenter submits a reservation code with its fault id,
 * and the view moves on to bidding for that id.
 */
package com.belvevia.formaintenance.module.freedetection.done

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView

interface IFreeDetectionDoneContract {

    interface IView : IBaseMvpView {

        fun gotoBidding(id: String)
    }

    interface IPresenter : IBaseMvpPresenter {

        fun submitFreeDetectionCode(reservation_code: String, fault_id: String)
    }
}
