/*
 * Exposes the theme choice as a singleton (FragmentStyle) -> Unit object, usable as a plain
 * function value.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Applies the light V4 theme to the vehicle select fragment.
 */
internal object NewMaintainCreateFragmentCachedVehicleSelectStyle : (FragmentStyle) -> Unit {
    /**
     * Every call sets the same style resource, however often it runs.
     */
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
