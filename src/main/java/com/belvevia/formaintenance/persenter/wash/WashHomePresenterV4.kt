/*
 * Loads the wash-card list for the home screen with a single mModel.washCarList() request,
 * subscribed with bindToLifecycle(). One result callback receives a success flag, a message and
 * the cards; on failure it receives the server message and null cards.
 */
package com.belvevia.formaintenance.persenter.wash

import com.belvevia.formaintenance.activity.wash.WashHomeViewV4
import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class WashHomePresenterV4 : BasePresenterV4<WashHomeViewV4.View>(), WashHomeViewV4.Presenter {
    override fun carwashList() {
        subscribeLifecycle(
            mModel.washCarList(),
            bindToLifecycle(),
            object : ObserverWrapper<WashCardListResp>() {
                override fun onNext(t: WashCardListResp) {
                    super.onNext(t)
                    // mView is reached with a safe call, so a response that arrives after the view
                    // is detached is dropped without a callback.
                    if (t.isSuccess) {
                        mView?.carwashListResult(true, "洗车卡获取成功", t.washCards)
                    } else {
                        mView?.carwashListResult(false, t.message, null)
                    }
                }
            }
        )
    }
}
