/*
 * Applies a FragmentStyle to a skin-aware fragment: when a theme is set, getContext returns a
 * ContextThemeWrapper over the host context and onGetLayoutInflater clones the inflater into it,
 * so views inflate with that theme. The fragment is attached to SkinManager between onViewCreated
 * and onDestroyView, and reapplies the status bar on skin updates and on becoming visible unless
 * isChangeColorBar was changed from -1.
 */
package com.jallalor.arch.framework.fragment

import android.content.ContextWrapper
import android.os.Bundle
import android.support.v7.view.ContextThemeWrapper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import solid.ren.skinlibrary.ISkinUpdate
import solid.ren.skinlibrary.SkinConfig
import solid.ren.skinlibrary.loader.SkinManager

open class StyleFragment : SkinSupportFragment(), ISkinUpdate {

    /**
     * Built once on the first getContext call that has a host context and then reused, so a style
     * set later has no effect.
     */
    private var contextWrapper: ContextWrapper? = null
    var fragmentStyle: FragmentStyle? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SkinManager.getInstance().attach(this)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning rebinds the inflater to the themed wrapper returned by getContext.
        if (getOrCreateFragmentStyle().style != null) {
            return inflater.cloneInContext(context)
        }
        return inflater
    }

    override fun getContext(): Context? {
        if (contextWrapper == null) {
            val context = super.getContext()
            if (context != null) {
                contextWrapper = if (getOrCreateFragmentStyle().style != null) {
                    ContextThemeWrapper(context, getOrCreateFragmentStyle().style ?: 0)
                } else {
                    ContextWrapper(context)
                }
            }
        }
        return contextWrapper
    }

    override fun onDestroyView() {
        SkinManager.getInstance().detach(this)
        super.onDestroyView()
    }

    protected var isChangeColorBar: Int? = -1// -1 时自动更新状态栏颜色

    override fun onThemeUpdate() {
        if (!SkinConfig.isCanChangeStatusColor()) {
            return
        }
        // Any other value, including null, turns off automatic recoloring; changeStatusColor(Int)
        // sets it.
        if (isChangeColorBar != null && isChangeColorBar == -1) {
            changeStatusColor()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isChangeColorBar != null && isChangeColorBar == -1) {
            changeStatusColor()
        }
    }

    fun changeStatusColor(isChangeColor: Int) {
        isChangeColorBar = isChangeColor
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
    }


    open fun changeStatusColor() {
        // Without a fragmentStyle nothing happens, as this does not create one.
        fragmentStyle?.apply {
            applyStatusBar(this@StyleFragment)
        }
    }

    fun getOrCreateFragmentStyle(): FragmentStyle {
        if (fragmentStyle == null) {
            fragmentStyle = FragmentStyle()
        }
        return fragmentStyle!!
    }
}
