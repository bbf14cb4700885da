package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

internal object InsuranceOfferPriceActivityLaunchWithoutOrderStyle : Function1<FragmentStyle, Unit> {
    /**
     * Applies the same light V4 theme as the launch for a new quote, here for a re-quote.
     */
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
