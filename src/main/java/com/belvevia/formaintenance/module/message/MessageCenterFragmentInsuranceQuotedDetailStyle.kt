/*
 * Function1 singleton taken as a FragmentStyle hook. Whatever the caller, invoke hands the same
 * fixed theme id to the style it receives.
 */
package com.belvevia.formaintenance.module.message

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Applies the light V4 theme to the fragment style it receives; keeps no state.
 */
internal object MessageCenterFragmentInsuranceQuotedDetailStyle : Function1<FragmentStyle, Unit> {
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
