/*
 * Exposes the theme choice as a singleton (FragmentStyle) -> Unit object, so it can be handed over
 * as a plain function value.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Applies the light V4 theme to the given fragment style; it holds no state.
 */
internal object IndexFragmentAllWaitBidStyle : (FragmentStyle) -> Unit {
    /**
     * Every call sets the same style resource, however often it runs.
     */
    override fun invoke(fragmentStyle: FragmentStyle) {
        fragmentStyle.setStyle(R.style.AppThemeV4_Light)
    }
}
