/*
 * A style hook shaped as the (FragmentStyle) -> Unit that the fragment style setup takes. Being a
 * singleton object, it keeps no per-screen state.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Runs with a FragmentStyle but only reads the light theme resource into a local, so the style
 * passed in is left unchanged.
 */
internal object MaintenanceSelectActivityEditorDefaultStyle : (FragmentStyle) -> Unit {
    override fun invoke(style: FragmentStyle) {
        val theme = R.style.AppThemeV4_Light
    }
}
