/*
 * Loads the tracking details for an order and hands the view either the data or an error signal.
 * No progress view is given to the observer.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailsRes
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeContract

class OrderTractHomePresenter :
    BasePresenterV4<OrderTractHomeContract.View>(), OrderTractHomeContract.Presnter {
    override fun getOrderTractDetail(orderNum: String) {
        mModel.getOrderTractDetail(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(),
                object : UiObserver<OrderTractDetailsRes>() {
                    override fun onNext(t: OrderTractDetailsRes) {
                        super.onNext(t)
                        // The `!!` is needed because data can't be smart-cast, and the null check
                        // just before it guards the call. A successful response with null data is
                        // treated the same as a failure.
                        if (t.isSuccess && t.data != null) {
                            mView?.getOrderTractDetailSuccess(t.data!!)
                        } else {
                            mView?.getOrderTractError()
                        }
                    }

                    // Network or parsing failures end in the same getOrderTractError callback as
                    // an unsuccessful response. The view therefore needs only one error path.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getOrderTractError()
                    }
                })
    }
}
