/*
 * A shared, stateless object that sets the page theme on a FragmentStyle handed to it.
 */
package com.belvevia.formaintenance.v4.repair.quote

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Style hook used when opening the discount page, so that page opens with the light V4 theme.
 */
internal object RepairQuoteFragmentDiscountStyle: (FragmentStyle) -> Unit {
    /**
     * Applies the style to the fragment style object that is passed in before the page is shown.
     */
    override fun invoke(data: FragmentStyle) {
        // Whatever style was set on data before is replaced.
        data.style = R.style.AppThemeV4_Light
    }
}
