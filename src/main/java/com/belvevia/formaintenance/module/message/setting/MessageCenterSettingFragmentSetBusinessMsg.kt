/*
 * Captures the switch state at construction and sets one field when invoked. It has the shape that
 * updateMessageSetting takes, and it leaves the other fields of the settings object as they were.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.value

/**
 * Writes the business message switch into the settings, converted through value() before it is
 * stored.
 */
class MessageCenterSettingFragmentSetBusinessMsg(private val isChecked: Boolean) :(MessageSettings) -> Unit {

    override fun invoke(it: MessageSettings) {
        it.businessMsg = isChecked.value()
    }

}
