/*
 * Loads the insurance items for one order and passes them to a view. A presenter interface
 * declares the request, a view interface receives success or error, and a combined interface that
 * is both supplies the default implementation. That default subscribes to the repository call
 * through simpleSubscribe, and its observer routes the result back into the same object's view
 * callbacks: the response's insuranceItems on success, or the error message on failure.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetInsuranceItemsResponse
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.PreCaseBean

interface IIPreCasePresenter {
    fun getInsuranceItems(orderNumber: String)

    interface IPreCaseView : IBaseMvpView {
        fun getInsuranceItemsSuccess(preCaseBean: PreCaseBean?)
        fun getInsuranceItemsError(error: String?)
    }
    interface IPreCasePresenter : IIPreCasePresenter, IPreCaseView, IBaseMvpPresenter {
        override fun getInsuranceItems(orderNumber: String) {
            simpleSubscribe(
                repository.getInsuranceItems(
                    orderNumber = orderNumber
                ), this, object : BaseObserver<GrabGetInsuranceItemsResponse>(this, null, null) {
                    override fun onNext(t: GrabGetInsuranceItemsResponse) {
                        super.onNext(t)
                        getInsuranceItemsSuccess(t.insuranceItems)
                    }

                    // The base observer's onError runs before the view callback, and the view gets
                    // only the message, which may be null.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getInsuranceItemsError(e.message)
                    }
                })
        }
    }
}
