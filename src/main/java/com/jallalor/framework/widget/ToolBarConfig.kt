package com.jallalor.framework.widget

import android.support.annotation.DrawableRes
import android.support.annotation.MenuRes
import android.view.View

class ToolBarConfig {
    /**
     * -1 means no up indicator; any other value enables the home-as-up button.
     */
    @DrawableRes
    public var homeAsUpIndicator = -1
    /**
     * -1 means no menu is inflated.
     */
    @MenuRes
    public var menu = -1
    public var title: CharSequence? = null
    public var show: Boolean = true
    public var customView: View? = null
}
