/*
 * Reads and updates the wash-service settings for the settings screen. getWashServiceSettings
 * loads the current setting object, and updateSetting sends four integer fields back. Each request
 * goes through mModel, is subscribed with bindToLifecycle(), and reports to the view with a
 * success flag and a message, using the server's message on failure.
 */
package com.belvevia.formaintenance.persenter.wash

import com.belvevia.formaintenance.activity.wash.WashSettingViewV4
import com.belvevia.formaintenance.model.WashSettingResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class WashSettingPresenterV4 : BasePresenterV4<WashSettingViewV4.View>(), WashSettingViewV4.Presenter {
    override fun getWashServiceSettings() {
        subscribeLifecycle(
            mModel.getWashServiceSettings(),
            bindToLifecycle(),
            object : ObserverWrapper<WashSettingResp>() {
                override fun onNext(t: WashSettingResp) {
                    super.onNext(t)
                    if (t.isSuccess){
                        // On success the view receives t.setting; on failure it receives null and
                        // must not assume a setting object is present.
                        mView?.getWashServiceSettingsResult(true,  "洗车卡获取成功", t.setting)
                    } else {
                        mView?.getWashServiceSettingsResult(false,  t.message, null)
                    }
                }
            }
        )
    }

    /**
     * All four values are passed to the model by name with no range checks, so callers must supply
     * whatever encoding the server accepts.
     */
    override fun updateSetting(
        supportAppointment: Int,
        supportJbtcard: Int,
        queuedState: Int,
        queued: Int
    ) {
        subscribeLifecycle(
            mModel.updateSetting(supportAppointment = supportAppointment, supportJbtcard = supportJbtcard,
                queuedState = queuedState, queued = queued),
            bindToLifecycle(),
            object : ObserverWrapper<BaseV1Resp>() {
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    // Success reports a fixed literal rather than t.message, and the view gets no
                    // callback if the request errors before a response arrives.
                    if (t.isSuccess){
                        mView?.updateSettingResult(true,  "更新成功")
                    } else {
                        mView?.updateSettingResult(false,  t.message)
                    }
                }
            }
        )
    }
}
