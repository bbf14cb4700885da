/*
 * Loads and deletes a maintenance sell order by its order number, passing the model's reactive
 * results on to the view. Both methods take the same path: the model's stream is subscribed
 * through subscribeLifecycle with bindToLifecycle(). In onNext, isSuccess picks the success or the
 * error view callback, and onError goes to that same error callback. The methods share only the
 * mModel and mView inherited from BasePresenterV4, and no call order between them is enforced.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class MaintainSellOrderDetailPresenterV4 : BasePresenterV4<MaintainSellOrderDetailViewV4.View>(), MaintainSellOrderDetailViewV4.Presenter {


    /**
     * A null orderNumber throws NullPointerException at once, before any request is made, so the
     * view's error callback is never reached.
     */
    override fun getMaintainSellOrderDetail(orderNumber: String?) {
        subscribeLifecycle(mModel.fetchGrabOrderDetails(orderNum =
        orderNumber ?: throw NullPointerException()), bindToLifecycle(), object : UiObserver<GrabOrderDetailsResponse>() {
            override fun onNext(t: GrabOrderDetailsResponse) {
                super.onNext(t)
                if (t.isSuccess) {
                    // mView is accessed null-safely, so a result that arrives with no view
                    // attached is dropped.
                    mView?.getMaintainSellOrderDetailSuccess(t.data.maintainOrder)
                } else {
                    // Appending "" always yields a non-null String, and a null message becomes the
                    // text "null".
                    mView?.getMaintainSellOrderDetailError(t.message + "")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getMaintainSellOrderDetailError(e.message + "")

            }

        })
    }

    override fun deletMaintainSellOrder(orderNumber: String?) {
        // As with loading, a null orderNumber throws here rather than going to
        // deleteMaintainSellOrderError.
        subscribeLifecycle(mModel.submitGrabOrderDelete(orderNum =
        orderNumber ?: throw NullPointerException()),
                bindToLifecycle(), object : ObserverWrapper<GrabOrderDeleteResponse>() {
            // A failed delete request reaches the view through the same error callback as a
            // server-side rejection.
            override fun onNext(t: GrabOrderDeleteResponse) {
                super.onNext(t)
                if (t.isSuccess) {
                    mView?.deleteMaintainSellOrderSuccess()
                } else {
                    mView?.deleteMaintainSellOrderError(t.message + "")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.deleteMaintainSellOrderError(e.message + "")
            }
        })
    }

}
