/*
 * Fetches quote order details and posts a statement for an order. The fetch uses ObserverWrapper2,
 * which is given the caller's observer. Its tansformation wraps the response's maintainOrder in a
 * MaintainOrderGrabOrderDetailDto and onNextTansformation shows that DTO. An error matching the
 * fixed order-missing text switches the view to its empty state. The statement post only forwards
 * to the caller's observer, and this presenter does not update the view for it.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2

import io.reactivex.Observer

class MaintainQuoteOrderDetailsPresenter : BasePresenterV4<IMaintainQuoteOrderDetailsContract.View>(),
        IMaintainQuoteOrderDetailsContract.Presenter {
    override fun fetchGrabOrderDetails(
            orderNum: String,
            observer: Observer<MaintainOrderGrabOrderDetailDto>?
    ) {
        mModel.fetchGrabOrderDetails(orderNum = orderNum).subscribeLifecycle(
                bindToLifecycle(),
                object : ObserverWrapper2<GrabOrderDetailsResponse, MaintainOrderGrabOrderDetailDto>(observer) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only an exact match on this message shows the empty state; every other
                        // error is left to super.onError alone.
                        if (e.message == "订单不存在") {
                            mView?.showEmptyOrder()
                        }
                    }

                    override fun tansformation(
                            t: GrabOrderDetailsResponse
                    ): MaintainOrderGrabOrderDetailDto {
                        // Only maintainOrder is carried into the DTO; the rest of the response is
                        // dropped.
                        return MaintainOrderGrabOrderDetailDto(t.data.maintainOrder)
                    }

                    override fun onNextTansformation(r: MaintainOrderGrabOrderDetailDto) {
                        super.onNextTansformation(r)
                        mView?.showOrderDetails(r)
                    }
                }
        )
    }

    override fun postGrabStatementOrder(
            orderNum: String,
            checkCode: String,
            observer: Observer<GrabStatementOrderResponse>?
    ) {
        mModel.postGrabStatementOrder(orderNum = orderNum, checkCode = checkCode).subscribeLifecycle(
                bindToLifecycle(),
                ObserverWrapper(observer)
        )
    }
}
