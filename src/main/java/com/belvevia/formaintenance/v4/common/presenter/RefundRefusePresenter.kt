/*
 * Sends one of two answers to a refund request for an order: a refusal with a result text, or a
 * change with a result and a state. Both follow one path. The model is called with the view's
 * progressView handed to UiObserver. On success an "orderUpdate" event keyed by the order number
 * is posted before the view is notified.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.common.refund.RefundRefuseContract
import org.greenrobot.eventbus.EventBus

class RefundRefusePresenter : BasePresenterV4<RefundRefuseContract.View>(), RefundRefuseContract.Presenter {

    override fun refundRefuse(orderNum: String, result: String) {
        mModel.refundRefuse(orderNum = orderNum, result = result)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    // Only a successful response has an effect here. On failure no event is posted
                    // and the view gets no callback from this method.
                    if (t.isSuccess) {
                        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
                        mView?.refundRefuseSuccess()
                    }
                }
            })
    }

    override fun refundChange(orderNum: String, result: String, state: String) {
        mModel.refundChange(orderNum = orderNum, result = result, state = state)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // As in refundRefuse, the event goes out before refundChangeSuccess, so
                        // listeners still receive it when mView is null.
                        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
                        mView?.refundChangeSuccess()
                    }
                }
            })
    }

}
