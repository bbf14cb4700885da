/*
 * Drives the refund detail screen. getRefundDetail fetches the detail for an order and pushes it
 * to the view. refundAgree submits agreement for the same order. On success it broadcasts an
 * "orderUpdate" event keyed by the order number, then calls getRefundDetail again so the screen
 * shows the new state.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.RefunDetailRes
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.common.refund.RefundHomeContract
import org.greenrobot.eventbus.EventBus

class RefundHomePresenter : BasePresenterV4<RefundHomeContract.View>(), RefundHomeContract.Presenter {

    override fun getRefundDetail(orderNum: String) {
        mModel.getRefundDetail(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<RefunDetailRes>() {
                override fun onNext(t: RefunDetailRes) {
                    super.onNext(t)
                    // Success is taken to mean data is present, and the !! assertion relies on
                    // that. Errors reaching onError are left to UiObserver, with no view callback
                    // here.
                    if (t.isSuccess) {
                        mView?.getRefundDetailSuccess(t.data!!)
                    } else {
                        mView?.getRefundDetailError()
                    }
                }
            })
    }

    override fun refundAgree(orderNum: String) {
        mModel.refundAgree(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // The event is posted before the refresh starts, so other subscribers
                        // learn of the change at once. An unsuccessful response triggers neither
                        // the event nor the refresh.
                        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
                        getRefundDetail(orderNum)
                    }
                }
            })
    }

}
