/*
 * Function-object hook for fragment styling. Invoking it writes the light V4 theme into the given
 * FragmentStyle.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Style hook that sets the light V4 theme on the FragmentStyle it is given.
 */
internal object SprayPaintCreateOrEditFragmentVehicleSelectStyle : (FragmentStyle) -> Unit {
    override fun invoke(fragmentStyle: FragmentStyle) {
        fragmentStyle.style = R.style.AppThemeV4_Light
    }
}
