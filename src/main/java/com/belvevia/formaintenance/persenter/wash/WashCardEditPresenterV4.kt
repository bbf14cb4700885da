/*
 * Fetches and saves wash-card data for the edit screen. Each method builds a request from mModel,
 * subscribes it with bindToLifecycle(), and reports to the view through a result callback that
 * takes a success flag and a message. On failure the server's message is passed; on success a
 * fixed text is passed.
 */
package com.belvevia.formaintenance.persenter.wash

import com.belvevia.formaintenance.activity.wash.WashCardEditViewV4
import com.belvevia.formaintenance.model.WashServiceAddBeanResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class WashCardEditPresenterV4 : BasePresenterV4<WashCardEditViewV4.View>(), WashCardEditViewV4.Presenter {
    /**
     * washTypes is forwarded as given. On success the view gets t.washCards; on failure it gets
     * null cards, so it must handle a missing list.
     */
    override fun echoWash(washTypes: String) {
        subscribeLifecycle(
            mModel.echoWash(washTypes = washTypes),
            bindToLifecycle(),
            object : ObserverWrapper<WashServiceAddBeanResp>() {
                // Only onNext is handled here. Errors raised before a response arrives are left to
                // ObserverWrapper and produce no echoWashResult call on the view.
                override fun onNext(t: WashServiceAddBeanResp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.echoWashResult(true, "洗车卡数据回显", t.washCards)
                    } else {
                        mView?.echoWashResult(false, t.message, null)
                    }
                }
            }
        )
    }

    /**
     * carWashJson must already be serialized by the caller; this presenter sends it unchanged and
     * checks only isSuccess.
     */
    override fun updateCarWash(carWashJson: String) {
        subscribeLifecycle(
            mModel.updateCarWash(carWashJson = carWashJson),
            bindToLifecycle(),
            object : ObserverWrapper<BaseV1Resp>() {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // The success text is the same literal that echoWash uses, not the
                        // server's message.
                        mView?.updateCarWashResult(true, "洗车卡数据回显")
                    } else {
                        mView?.updateCarWashResult(false, t.message)
                    }
                }
            }
        )
    }
}
