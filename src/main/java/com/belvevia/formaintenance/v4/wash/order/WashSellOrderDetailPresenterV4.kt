/*
 * Fetches and deletes a car wash sell order by its order number and reports each outcome to the
 * view. Both methods call mModel and subscribe with bindToLifecycle(), so results are delivered in
 * step with the presenter's lifecycle. Each result takes one of three paths: a response whose
 * isSuccess is true, a response whose isSuccess is false, or a stream error. The last two both
 * reach the same error callback as a message string.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * 洗车订单详情 Presenter
 *
 */

class WashSellOrderDetailPresenterV4 : BasePresenterV4<WashSellOrderDetailViewV4.View>(),
        WashSellOrderDetailViewV4.Presenter {
    /**
     * orderNumber is typed as nullable, but the !! makes a null value throw before any request is
     * made.
     */
    override fun getWashSellOrderDetail(orderNumber: String?) {
        mModel.fetchGrabOrderDetails(orderNum = orderNumber!!)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDetailsResponse>() {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        // Only a successful response is relied on to carry data, so carWashOrder
                        // is read in this branch and nowhere else.
                        if (t.isSuccess) {
                            mView?.getWashSellOrderDetailSuccess(t.data.carWashOrder)
                        } else {
                            // The string template turns a null message into the text "null"
                            // instead of failing, and the same holds for the delete path.
                            mView?.getWashSellOrderDetailError("${t.message}")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getWashSellOrderDetailError("${e.message}")
                    }
                })
    }

    override fun deleteWashSellOrder(orderNumber: String?) {
        mModel.submitGrabOrderDelete(orderNum = orderNumber!!)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDeleteResponse>() {
                    override fun onNext(t: GrabOrderDeleteResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            mView?.deleteWashSellOrderSuccess()
                        } else {
                            mView?.deleteWashSellOrderError("${t.message}")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.deleteWashSellOrderError("${e.message}")
                    }
                })
    }
}
