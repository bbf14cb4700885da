/*
 * Applies a ToolBarConfig to an ActionBar. It first clears the menu. It then either shows the bar,
 * with the config's custom view or a plain text title plus an optional home-as-up icon, or hides
 * the bar. Last, it inflates the config's menu resource if one is set.
 */
package com.jallalor.framework.widget

import android.support.v7.app.ActionBar
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.ViewGroup

fun ActionBar?.initToolBar(toolBarConfig: ToolBarConfig?, menu: Menu?, inflater: MenuInflater?) {
    menu?.clear()
    // A null config counts as hidden, so the bar is hidden and no menu is inflated.
    val show = toolBarConfig?.show ?: false
    if (this != null && show) {
        //标题栏
        show()
        val customView = toolBarConfig?.customView
        customView?.let {
            //自定义View
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)

            // Layout params already of Toolbar type are kept, and any others are replaced by
            // wrap-content centered ones.
            val lp = if (it.layoutParams != null && it.layoutParams is Toolbar.LayoutParams)
                it.layoutParams as Toolbar.LayoutParams
            else
                Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
            setCustomView(customView, lp)
        } ?: let {
            //普通文本标题
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setTitle(toolBarConfig?.title ?: "")
        }
        val indicator = toolBarConfig?.homeAsUpIndicator ?: -1
        if (indicator != -1) {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(indicator)
        } else {
            setDisplayHomeAsUpEnabled(false)
        }
    } else {
        //隐藏标题栏
        this?.hide()
    }
    val menuId = toolBarConfig?.menu ?: -1
    if (menuId != -1) {
        inflater?.inflate(menuId, menu)
    }
}
