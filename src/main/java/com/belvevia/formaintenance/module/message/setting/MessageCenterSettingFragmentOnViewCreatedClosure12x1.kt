package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.dialog.CommonDialogHelper

internal class MessageCenterSettingFragmentOnViewCreatedClosure12x1(private val closure: MessageCenterSettingFragmentOnViewCreatedClosure12) : CommonDialogHelper.OnRightClickListener {
    /**
     * Runs when the dialog's right button is pressed; clearing is done by marking all messages
     * read, and readAllMessageSuccess is called back on success.
     */
    override fun onRightClick() {
        closure.fragment.messagePresenter?.readAllMessage()
    }

}
