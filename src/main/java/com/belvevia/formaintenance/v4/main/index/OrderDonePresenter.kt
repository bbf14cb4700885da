/*
 * Loads grab-check order details by check code and, once a response arrives, asks the bound view
 * to open the order details for that code.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer

class OrderDonePresenter :BasePresenterV4<IOrderDoneContract.View>(),IOrderDoneContract.Presenter{
    override fun fetchGrabCheck(checkCode: String, observer: Observer<GrabCheckOrderDetailsResponse>?) {
        // The request is bound to the presenter lifecycle through bindToLifecycle. The optional
        // caller observer is handed to the wrapper around the view navigation.
        mModel.fetchGrabCheck(checkCode = checkCode).subscribeLifecycle(bindToLifecycle(),object :
            ObserverWrapper<GrabCheckOrderDetailsResponse>(observer){
            override fun onNext(t: GrabCheckOrderDetailsResponse) {
                // The wrapper's own onNext runs first. Only then is the view notified, and a null
                // mView simply skips navigation.
                super.onNext(t)
                mView?.gotoOrderDetails(t,checkCode)
            }
        })

    }

    /**
     * Binding a view does nothing here.
     */
    override fun bindView(view: IOrderDoneContract.View) {

    }

}
