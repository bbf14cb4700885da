/*
 * Click handler for the read-all control on the settings screen. It passes itself to
 * MessageCenterSettingFragmentReadAllConfirm, which reaches the settings fragment through this
 * object's public fragment field.
 */
package com.belvevia.formaintenance.module.message.setting

import android.view.View
import com.belvevia.formaintenance.dialog.CommonDialogHelper

/**
 * 一键已读事件
 */
class MessageCenterSettingFragmentReadAllClick(val fragment: MessageCenterSettingFragment): (View) -> Unit{

    /**
     * Opens a confirmation dialog first. Only its right button marks all messages as read, so
     * dismissing it changes nothing.
     */
    override fun invoke(it: View) {
        CommonDialogHelper.builder()
            .withContext(fragment.activity)
            .withTitleWords("提示")
            .withContentWords("全部消息标为已读吗")
            .withRightClickListener(MessageCenterSettingFragmentReadAllConfirm(this))
            .build()
            .showAuthDialog()
    }

}
