package com.belvevia.formaintenance.module.main.order.base

import android.app.Activity
import android.content.Intent
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeOid
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.call
import com.jallalor.framework.mvp.INavigation
import com.jallalor.framework.mvp.getContext
import io.reactivex.Observable

/**
 * The order screens of one business (list and details): they load, find, update and remove their
 * orders; the row buttons ([OnOrderClickListener]) act on them. Finishing an order goes through
 * the customer's knot code: the scanner returns it under [REQ_KNOT_CODE] and the order is then
 * completed with it.
 */
interface IOrderOption<T : BaseOrder> : OnOrderClickListener<T>, IBaseMvpView {

    var navigation: INavigation?

    /** One page of the orders of the state filter ([OrderStateFilter.value]). */
    fun loadData(state: Int, page: Int, pageSize: Int): Observable<List<T>>

    /**
     * Null when the id is not among the orders this screen has loaded.
     */
    fun findOrderOrNull(id: String): T?

    fun updateOrder(data: T)

    fun removeOrder(data: T)

    /** Completes the order with the knot code the customer showed. */
    fun doCompleteOrder(data: T, knotCode: String)

    override fun onDoneClick(data: T) {
        // The order id goes along with the scanner, so its result says which order the code is
        // for.
        navigateKnotCodeScanner(REQ_KNOT_CODE, data.id())
    }

    override fun onCall(data: T) {
        // Uses the application context when getContext() returns null.
        data.tel().call(getContext() ?: Common.appContext)
    }

    /** A scanned code for an order still on this screen completes that order. */
    fun handleKnotCodeResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests and cancelled scans are ignored.
        if (requestCode != REQ_KNOT_CODE || resultCode != Activity.RESULT_OK) return
        val code = getKnotCodeResult(data) ?: return
        // A missing oid, or an order no longer on this screen, ends here and nothing is completed.
        val order = getKnotCodeOid(data)?.let { findOrderOrNull(it) } ?: return
        doCompleteOrder(order, code)
    }
}
