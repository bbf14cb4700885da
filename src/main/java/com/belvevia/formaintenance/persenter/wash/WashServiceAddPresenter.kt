/*
 * Loads existing wash-card data and submits a new wash-service entry for the add screen. Both
 * requests come from mModel, are subscribed with bindToLifecycle(), and answer the view through a
 * result callback with a success flag and a message; echoWash also passes the cards or null.
 * Unlike the edit presenter, echoWash here sends no washTypes argument.
 */
package com.belvevia.formaintenance.persenter.wash

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashAddViewV4
import com.belvevia.formaintenance.model.WashServiceAddBeanResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class WashServiceAddPresenter : BasePresenterV4<WashAddViewV4.View>(), WashAddViewV4.Presenter {
    override fun echoWash() {
        subscribeLifecycle(
            mModel.echoWash(),
            bindToLifecycle(),
            object : ObserverWrapper<WashServiceAddBeanResp>() {
                override fun onNext(t: WashServiceAddBeanResp) {
                    super.onNext(t)
                    if (t.isSuccess){
                        mView?.echoWashResult(true,  "洗车卡数据回显", t.washCards)
                    } else {
                        mView?.echoWashResult(false,  t.message, null)
                    }
                }
            }
        )
    }

    override fun addCarwashInfo(carWashJson: String) {
        subscribeLifecycle(
            mModel.addCarwashInfo(carWashJson = carWashJson),
            bindToLifecycle(),
            object : ObserverWrapper<BaseV1Resp>() {
                // Only onNext is overridden, so a transport error produces no addCarwashInfoResult
                // call from this observer.
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    if (t.isSuccess){
                        // The success message is read from a string resource through the view's
                        // context. If the view or its context is gone, null is passed as the
                        // message.
                        mView?.addCarwashInfoResult(true,
                            mView?.context?.getString(R.string.qd_wash_service_add_successful))
                    } else {
                        mView?.addCarwashInfoResult(false,  t.message)
                    }
                }
            }
        )
    }
}
