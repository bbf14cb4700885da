/*
 * A style hook for the vehicle select screen, shaped as the (FragmentStyle) -> Unit the style
 * setup accepts.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Only reads the theme into a local, so the passed style is left unchanged.
 */
internal object VehicleSelectActivityDefaultStyle : (FragmentStyle) -> Unit {
    override fun invoke(style: FragmentStyle) {
        // run makes the style the receiver of the block, but nothing in the block uses it.
        style.run {
            val theme = R.style.AppThemeV4_Light
        }

    }
}
