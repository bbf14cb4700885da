/*
 * Loads and deletes an insurance grab order by its order number and reports each outcome through
 * view callbacks. The nested InsuranceOrderDetailPresenter interface is presenter and view at
 * once, so one class that implements it inherits both network calls and must supply the four
 * IInsuranceOrderDetailView callbacks plus the base members. Each request runs through
 * simpleSubscribe with a BaseObserver bound to that same object. Each handled outcome dismisses
 * the dialog before the view callback runs.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.framework.mvp.showToast

interface IInsuranceOrderDetailPresenter {


    /**
     * The default bodies below call dismissDialog and the view callbacks on this, which works
     * because the implementing class is its own view.
     */
    interface InsuranceOrderDetailPresenter : IInsuranceOrderDetailPresenter, IInsuranceOrderDetailView,IBaseMvpPresenter {

        override fun getInsuranceOrderDetail(orderNumber: String?) {

            // A null orderNumber throws NullPointerException here, before any request is built or
            // subscribed.
            simpleSubscribe(getRepository().fetchGrabOrderDetails(orderNum = orderNumber!!),this,
                object : BaseObserver<GrabOrderDetailsResponse>(this){
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        dismissDialog()
                        // Only t.data.insuranceOrder reaches the view, not the response wrapper;
                        // the callback's parameter is nullable.
                        getInsuranceOrderDetailSuccess(t.data.insuranceOrder)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        // Appending an empty string turns a null message into the text "null", so
                        // the toast and the error callback always get a non-null string.
                        showToast(e.message+"")
                        getInsuranceOrderDetailError(e.message+"")
                    }
                })


        }

        override fun deleteInsuranceOrder(orderNumber: String?) {
            // Same null rule as the detail request: a null orderNumber throws before anything is
            // sent.
            simpleSubscribe(getRepository().submitGrabOrderDelete(orderNum = orderNumber!!),this,
                object : BaseObserver<GrabOrderDeleteResponse>(this){
                    override fun onNext(t: GrabOrderDeleteResponse) {
                        super.onNext(t)
                        dismissDialog()
                        // Success carries no data, so the view learns only that the delete call
                        // returned.
                        deleteInsuranceOrderSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                        showToast(e.message+"")
                        deleteInsuranceOrderError(e.message+"")
                    }
                })
        }


    }

    fun deleteInsuranceOrder(orderNumber: String?)

    fun getInsuranceOrderDetail(orderNumber: String?)

    interface IInsuranceOrderDetailView : IBaseMvpView {

        fun getInsuranceOrderDetailSuccess(data: CarInsuranceGrabDetailDto?)

        fun getInsuranceOrderDetailError(error: String?)

        fun deleteInsuranceOrderSuccess()

        fun deleteInsuranceOrderError(message: String?)

    }

}
