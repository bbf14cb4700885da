/*
 * Kotlin object implementing Function1 so that it fits a FragmentStyle hook. Every call makes the
 * same single setStyle call.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Sets the light V4 theme on the target fragment's style; a singleton because it captures nothing.
 */
internal object MessageCenterFragmentRepairOfferDetailsStyle : Function1<FragmentStyle, Unit> {
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
