/*
 * Kotlin object implementing Function1 for use as a style hook. invoke makes a single setStyle
 * call with a fixed theme id and returns Unit.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Sets the light V4 theme on the fragment style passed in; it captures nothing, so one instance is
 * shared.
 */
internal object MessageCenterFragmentMaintainOrderDetailsStyle : Function1<FragmentStyle, Unit> {
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
