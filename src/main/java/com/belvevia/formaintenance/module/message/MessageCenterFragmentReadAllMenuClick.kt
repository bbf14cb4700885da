/*
 * Menu-item listener bound to one MessageCenterFragment. A tap opens a confirm dialog through
 * CommonDialogHelper, and only that dialog's right button reaches the fragment's presenter.
 */
package com.belvevia.formaintenance.module.message

import android.view.MenuItem
import com.belvevia.formaintenance.dialog.CommonDialogHelper

internal class MessageCenterFragmentReadAllMenuClick(private val messageCenterFragment: MessageCenterFragment) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Asks for confirmation first; the read-all request is sent only when the right button is
        // tapped.
        CommonDialogHelper.builder()
            .withContext(messageCenterFragment.activity)
            .withTitleWords("提示")
            .withContentWords("全部消息标为已读吗")
            .withRightClickListener {
                // A null presenter makes the confirm tap do nothing.
                messageCenterFragment.mPresenter?.readAllMessage()
            }.build().showAuthDialog()
        // The click counts as handled as soon as the dialog is shown, whether or not the user
        // later confirms.
        return true
    }
}
