/*
 * Mutable settings read by initToolBar. A value of -1 in homeAsUpIndicator or menu means none, and
 * show defaults to true.
 */
package com.jallalor.framework.widget

import android.support.annotation.DrawableRes
import android.support.annotation.MenuRes
import android.view.View

class ToolBarConfig {
    @DrawableRes
    public var homeAsUpIndicator = -1
        /**
         * JvmName renames the generated setter because setHomeAsUpIndicator(Int) below would
         * otherwise clash with it on the JVM. The title and show setters do the same.
         */
        @JvmName("homeAsUpIndicator") set
    @MenuRes
    public var menu = -1
    public var title: CharSequence? = null
        @JvmName("title") set
    public var show: Boolean = true
        @JvmName("show") set
    public var customView: View? = null

    // The setters in call form, as the screens write them (toolBarConfig?.setTitle("...")).
    fun setHomeAsUpIndicator(@DrawableRes indicator: Int) {
        homeAsUpIndicator = indicator
    }

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setShow(show: Boolean) {
        this.show = show
    }
}
