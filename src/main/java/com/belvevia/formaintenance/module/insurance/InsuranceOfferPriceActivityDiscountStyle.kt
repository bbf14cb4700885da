/*
 * Has the same type as the launch style objects, so it can be passed wherever a FragmentStyle
 * configurer is expected.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Receives a FragmentStyle but leaves it unchanged, so the fragment keeps its default style.
 */
internal object InsuranceOfferPriceActivityDiscountStyle : Function1<FragmentStyle, Unit> {
    override fun invoke(style: FragmentStyle) {
        // The style id is only evaluated, not applied
        R.style.AppThemeV4_Light
    }
}
