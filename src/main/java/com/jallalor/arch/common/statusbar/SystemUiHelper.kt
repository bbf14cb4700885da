package com.jallalor.arch.common.statusbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.jallalor.utils.statusbar.StatusBarUtil

/**
 * Applies status bar settings to an activity.
 */
class SystemUiHelper private constructor() {

    /**
     * Colours the status bar (a colour of 0 leaves the current one), with dark icons in
     * [lightMode]; content stays below the bar when [fitSystemWindows], else draws under it.
     */
    fun setStatusBarColor(activity: Activity, color: Int, lightMode: Boolean, fitSystemWindows: Boolean) {
        val content = activity.findViewById<ViewGroup?>(android.R.id.content)
        // The first child of android.R.id.content is the activity's own layout; it is null before
        // setContentView().
        val contentView: View? = if (content != null && content.childCount > 0) content.getChildAt(0) else null
        // A colour of 0 means keep the current one, so fully transparent black cannot be requested
        // here.
        val finalColor = if (color == 0) activity.window.statusBarColor else color
        StatusBarUtil.setupStatusBar(activity, finalColor, 0, lightMode, contentView, fitSystemWindows)
    }

    companion object {
        private val instance = SystemUiHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
