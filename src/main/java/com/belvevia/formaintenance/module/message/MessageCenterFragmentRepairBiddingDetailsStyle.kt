/*
 * Singleton Function1 passed as a style hook. invoke forwards a fixed theme resource id to
 * setStyle on the style it is given.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Applies the light V4 theme to the fragment opened from a message click; holds no state between
 * calls.
 */
internal object MessageCenterFragmentRepairBiddingDetailsStyle : Function1<FragmentStyle, Unit> {
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
