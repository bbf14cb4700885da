/*
 * Right-button listener for the read-all dialog. It reaches the settings fragment through the
 * click handler it was built with, and it does nothing if messagePresenter is null.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.dialog.CommonDialogHelper

internal class MessageCenterSettingFragmentReadAllConfirm(private val readAllClick: MessageCenterSettingFragmentReadAllClick) : CommonDialogHelper.OnRightClickListener {
    /**
     * Runs when the dialog's right button is pressed; clearing is done by marking all messages
     * read, and readAllMessageSuccess is called back on success.
     */
    override fun onRightClick() {
        readAllClick.fragment.messagePresenter?.readAllMessage()
    }

}
