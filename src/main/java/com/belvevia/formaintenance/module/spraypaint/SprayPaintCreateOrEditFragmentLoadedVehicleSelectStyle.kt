/*
 * Object form of a (FragmentStyle) -> Unit hook. Invoking it writes the light V4 theme into the
 * given FragmentStyle's style field.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Same as the other vehicle-select style hook: it sets the light V4 theme on the given
 * FragmentStyle.
 */
internal object SprayPaintCreateOrEditFragmentLoadedVehicleSelectStyle : (FragmentStyle) -> Unit {
    override fun invoke(fragmentStyle: FragmentStyle) {
        fragmentStyle.style = R.style.AppThemeV4_Light
    }
}
