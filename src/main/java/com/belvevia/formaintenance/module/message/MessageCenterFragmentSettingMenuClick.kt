/*
 * Menu listener that builds a fresh MessageCenterSettingFragment on each tap. It gives that
 * fragment a callback into the owning MessageCenterFragment and then opens it with start.
 */
package com.belvevia.formaintenance.module.message

import android.view.MenuItem
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingFragment

internal class MessageCenterFragmentSettingMenuClick(private val messageCenterFragment: MessageCenterFragment) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A new settings fragment is created for every tap, so its callback always points at the
        // fragment this listener was built with.
        val settingFragment = MessageCenterSettingFragment()
        // Register before start so that clearing messages in settings refreshes this list through
        // the same path as mark-all-read.
        settingFragment.onMessageClearSuccess = {
            messageCenterFragment.readAllMessageSuccess()
        }
        messageCenterFragment.start(settingFragment)
        // Returning true marks the click as consumed, so no other menu handling runs.
        return true
    }
}
