/*
 * Fetches the message-center notification settings from the app repository, saves changes back to
 * it, and exposes the current settings as persistent live data. getMessageSetting publishes the
 * settings returned by the server. updateMessageSetting sends every field of the given settings
 * and, once onNext receives a response, publishes that same object. Both write to
 * messageCenterSetting, so the response handled last decides its value.
 */
package com.belvevia.formaintenance.module.message.setting

import android.arch.lifecycle.ViewModel
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.PersistentLiveData
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettingsResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.google.gson.reflect.TypeToken

class MessageCenterSettingViewModel : ViewModel(){

    /**
     * Built lazily on first access under the key "messageCenterSetting". The anonymous TypeToken
     * subclass keeps the generic type at runtime, which Gson-style deserialization needs.
     */
    val messageCenterSetting: PersistentLiveData<MessageSettings> by lazy {
        PersistentLiveData<MessageSettings>("messageCenterSetting", null,
            object : TypeToken<MessageSettings>(){}.type)
    }

    fun getMessageSetting(){
        AppProperty.repository.messageSettings()
            .simpleSubscribe(observer = object : BaseObserver<MessageSettingsResp>() {
                override fun onNext(t: MessageSettingsResp) {
                    super.onNext(t)
                    messageCenterSetting.value = t.messageSettings
                }
            })
    }

    fun updateMessageSetting(messageSettings: MessageSettings){
        AppProperty.repository.
            pullMessageSettings(receiveState = messageSettings.receiveState,
                disturbMode = messageSettings.disturbMode, sectionTime = messageSettings.sectionTime,
                orderMsg = messageSettings.orderMsg,
                dataMsg = messageSettings.dataMsg,
                businessMsg = messageSettings.businessMsg,
                evaluateMsg = messageSettings.evaluateMsg, userMsg = messageSettings.userMsg,
                systemMsg = messageSettings.systemMsg,audioState = messageSettings.audioState)
            .simpleSubscribe(observer = object : BaseObserver<BaseV1Resp>(){
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    // Publishes the caller's argument rather than anything from the response, so
                    // observers see exactly what was submitted.
                    messageCenterSetting.value = messageSettings
                }
            })
    }

}
