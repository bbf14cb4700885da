/*
 * Fetches a repair order's grab detail and posts grab statements through the Repository held as
 * mModel. Each request is subscribed with subscribeLifecycle and bindToLifecycle. A detail
 * response is mapped to RepairOrderGrabOrderDetailDto, handled by the wrapper's own
 * onNextTansformation, then shown on the view.
 */
package com.belvevia.formaintenance.v4.repair.orderdetails

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2

import io.reactivex.Observer

class RepairOrderDetailsPresenter : BasePresenterV4<IRepairOrderDetailsContract.View>(), IRepairOrderDetailsContract.Presenter {

    /**
     * The cast assumes mModel is a Repository; any other model throws ClassCastException.
     */
    override fun fetchGrabOrderDetails(orderNum: String, observer: Observer<RepairOrderGrabOrderDetailDto>?) {
        (mModel as Repository).fetchGrabOrderDetails(orderNum = orderNum).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<GrabOrderDetailsResponse, RepairOrderGrabOrderDetailDto>(observer){
            override fun onError(e: Throwable) {
                super.onError(e)
                // Only an exact message match shows the empty state. A null message or any other
                // error gets only the wrapper's handling.
                if (e.message.equals("订单不存在")) {
                    mView?.showEmptyOrder()
                }
            }

            override fun tansformation(t: GrabOrderDetailsResponse): RepairOrderGrabOrderDetailDto {
                // Only data.biddingOrder from the response is kept in the DTO.
                return RepairOrderGrabOrderDetailDto(t.data.biddingOrder)
            }

            override fun onNextTansformation(r: RepairOrderGrabOrderDetailDto) {
                super.onNextTansformation(r)
                mView?.showOrderDetails(r)
            }
        })
    }

    override fun postGrabStatementOrder(orderNum: String, checkCode: String, observer: Observer<GrabStatementOrderResponse>?) {
        (mModel as Repository).postGrabStatementOrder(orderNum = orderNum, checkCode = checkCode).subscribeLifecycle(bindToLifecycle(), ObserverWrapper(observer))
    }
}
