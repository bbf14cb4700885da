/*
 * Holds a fragment's look: an optional theme resource plus status bar color, translucency and
 * light-mode settings, which applyStatusBar hands to the host activity through SystemUiHelper.
 */
package com.jallalor.arch.framework.fragment

import android.os.Build
import android.support.annotation.StyleRes
import android.support.v4.app.Fragment
import com.jallalor.arch.common.extension.getColorPrimaryDark
import com.jallalor.arch.common.extension.isDark
import com.jallalor.arch.common.statusbar.SystemUiHelper

class FragmentStyle {

    @StyleRes
    var style: Int? = null
    /**
     * Zero means no explicit color: light mode is then judged from the theme's primary dark color,
     * yet zero itself is still passed on.
     */
    var statusBarColor: Int = 0
    var translucentStatusBar: Boolean = true
    var lightMode: Boolean? = null

    /** The theme the fragment is shown with, as its callers set it: `style { setStyle(R.style.X) }`. */
    fun setStyle(@StyleRes style: Int) {
        this.style = style
    }

    fun applyStatusBar(fragment: Fragment) {
        // Nothing happens below KitKat or while the fragment has no context or activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val context = fragment.context
            val activity = fragment.activity
            if (context != null && activity != null) {
                val finalStatusBarColor = statusBarColor
                // An unset lightMode becomes true exactly when the judged color is not dark.
                val lightMode = if (this.lightMode == null) {
                    val color = if (finalStatusBarColor == 0) {
                        context.getColorPrimaryDark()
                    } else {
                        finalStatusBarColor
                    }
                    !color.isDark()
                } else {
                    this.lightMode ?: false
                }
                SystemUiHelper.getInstance().setStatusBarColor(
                    activity, finalStatusBarColor, lightMode, !translucentStatusBar
                )
            }
        }
    }

}
