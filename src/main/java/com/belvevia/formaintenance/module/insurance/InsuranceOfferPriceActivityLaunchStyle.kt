/*
 * A singleton FragmentStyle configurer; as an object, one instance is reused for every launch, and
 * it keeps no state.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

internal object InsuranceOfferPriceActivityLaunchStyle : Function1<FragmentStyle, Unit> {
    /**
     * Applies the light V4 theme to the fragment being launched.
     */
    override fun invoke(style: FragmentStyle) {
        style.setStyle(R.style.AppThemeV4_Light)
    }
}
