/*
 * Captures the switch state once and applies it to systemMsg whenever it is invoked. Other fields
 * on the passed settings object stay as they were.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.value

/**
 * Writes the system message switch into the settings, converted through value() before it is
 * stored.
 */
class MessageCenterSettingFragmentSetSystemMsg(private val isChecked: Boolean) :(MessageSettings) -> Unit {

    override fun invoke(it: MessageSettings) {
        it.systemMsg = isChecked.value()
    }

}
