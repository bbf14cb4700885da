/*
 * Fetches and deletes one order through mModel, binding each request to the presenter's lifecycle
 * and passing the outcome to mView's success or error callbacks. Both methods follow the same
 * path: they reject a null order number, subscribe with an ObserverWrapper, and split onNext by
 * isSuccess. Error text always reaches the view as a string, and the safe calls on mView mean no
 * callback runs if there is no view.
 */
package com.belvevia.formaintenance.v4.spraypaint.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class SpraypaintSellOrderDetailPresenterV4: BasePresenterV4<SpraypaintSellOrderDetailViewV4.View>(),
    SpraypaintSellOrderDetailViewV4.Presenter{

    /**
     * A null orderNumber throws NullPointerException here, before any request is made; on success
     * only the response's metalOrder is given to the view.
     */
    override fun getMSpraypaintSellOrderDetail(orderNumber: String?) {
        mModel.fetchGrabOrderDetails(
            orderNum=orderNumber ?: throw NullPointerException())
            .subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<GrabOrderDetailsResponse>() {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    // A response can arrive normally yet report failure through isSuccess, so its
                    // message goes to the same error callback as a thrown error.
                    if (t.isSuccess){
                        mView?.getSpraypaintSellOrderDetailSuccess(t.data.metalOrder)
                    }else{
                        // Appending "" to a null message gives the text "null" instead of passing
                        // null to the view.
                        mView?.getSpraypaintSellOrderDetailError(t.message + "")
                    }
                }

                // Request or parsing failures arrive here and share the error callback with
                // unsuccessful responses.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getSpraypaintSellOrderDetailError(e.message + "")
                }
            })
    }

    /**
     * Same flow as the detail request, but a successful response passes no data to the view.
     */
    override fun deleteSpraypaintSellOrder(orderNumber: String?) {
        mModel.submitGrabOrderDelete(
            orderNum=orderNumber?: throw NullPointerException())
            .subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<GrabOrderDeleteResponse>() {
                override fun onNext(t: GrabOrderDeleteResponse) {
                    super.onNext(t)
                    if (t.isSuccess){
                        mView?.deleteSpraypaintSellOrderSuccess()
                    }else{
                        mView?.deleteSpraypaintSellOrderError(t.message + "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.deleteSpraypaintSellOrderError(e.message + "")
                }
            })
    }

}
