/*
 * Handles the receive-state switch on the settings screen in three steps. It updates the switch UI
 * from a copy of currenSetting, passes the same value to the server-side settings through
 * updateMessageSetting, and then sets the locally stored voice flag in JPSharedFileUtils. That
 * flag is written as 0 right away unless both switches are on, in which case it is written only
 * from the permission callback once RECORD_AUDIO is granted.
 */
package com.belvevia.formaintenance.module.message.setting

import android.Manifest
import android.widget.CompoundButton
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.value
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.msc.MscManager
import com.jallalor.msc.util.JPSharedFileUtils

/**
 * 语音播报
 */
class MessageCenterSettingFragmentReceiveStateChange(private val fragment: MessageCenterSettingFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Updates the switch from a copy of the current setting, so that object is not changed. A
        // null current setting passes null.
        fragment.updateSwitchInternal(
            fragment.currenSetting?.copy(receiveState = isChecked.value())
        )
        // Sends the same receive state to the server-side settings.
        fragment.updateMessageSetting { messageSettings ->
            messageSettings.receiveState = isChecked.value()
        }
        // 处理语音插件
        if (isChecked) {
            // Voice playback is stored as on only when this switch and the voice switch are both
            // on and recording permission is granted.
            if (fragment.view!!.findViewById<IosSwitch>(R.id.switchMsc).isChecked) {
                // 申请权限
                JBTPermissionUtils.checkPermission(fragment.activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                            // Initialises TTS only while init is still 0.
                            if (MscManager.init == 0)
                                MscManager.Builder.initialTts()
                            // Reads the stored message info, changes one field and writes the same
                            // object back, so every other field keeps what getMessageInfo
                            // returned.
                            JPSharedFileUtils
                                .getMessageInfo()
                                .apply {
                                    // This path is reached only with isChecked true, so it stores
                                    // "1".
                                    this.acceptVoiceMessage = if (isChecked) "1" else "0"
                                }
                                .let {
                                    JPSharedFileUtils.setMessageInfo(it)
                                }
                        }

                        // On denial the stored flag is left untouched and keeps the value it had
                        // before the switch changed.
                        override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                            fragment.showToast("权限没有授权部分功能无法使用")
                        }
                    })
                // Returns here so the voice flag is left alone until the permission result comes
                // back.
                return
            }
        }
        // Every other case stores the voice flag as off.
        JPSharedFileUtils
            .getMessageInfo()
            .apply { acceptVoiceMessage = "0" }
            .let { JPSharedFileUtils.setMessageInfo(it) }
    }
}
