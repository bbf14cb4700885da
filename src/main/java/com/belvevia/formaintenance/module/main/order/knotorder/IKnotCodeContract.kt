/*
 * Sets the contract for finding an order by knot code. The view opens manual input or a scanner,
 * and both request REQ_KNOT_CODE. The presenter takes the activity result through
 * handleOnActivityResult and looks orders up with checkCodeGetOrder, and the view shows the order
 * or an error.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.content.Intent
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.GetOrderByCheckCodeDot
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeInput
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner

interface IKnotCodeContract {
    interface Presenter : IBaseMvpPresenter {
        fun checkCodeGetOrder(knotCode: String)

        fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    interface View : IBaseMvpView {
        /**
         * Navigates from the passed view rather than this, so any IBaseMvpView can start input.
         */
        fun gotoKnotCodeInput(view: IBaseMvpView){

            view.navigateKnotCodeInput(REQ_KNOT_CODE)
        }

        fun gotoKnotCodeScanner(view: IBaseMvpView){

            // Shares REQ_KNOT_CODE with manual input, so results from either arrive with one
            // request code; the scanner gets an empty second argument.
            view.navigateKnotCodeScanner(REQ_KNOT_CODE, "")
        }

        fun showOrder(knotCode: String, orderInfo: GetOrderByCheckCodeDot)

        fun showErrorRQcoder(result: String)

    }
}
