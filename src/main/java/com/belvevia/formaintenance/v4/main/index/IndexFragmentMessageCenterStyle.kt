/*
 * Exposes the theme choice as a singleton (FragmentStyle) -> Unit object, so it can be passed
 * around as a plain function value.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Stateless singleton that applies the light V4 theme to a fragment style before the message
 * center is opened.
 */
internal object IndexFragmentMessageCenterStyle : (FragmentStyle) -> Unit {
    /**
     * Every call sets the same style resource, whatever fragment style it receives.
     */
    override fun invoke(fragmentStyle: FragmentStyle) {
        fragmentStyle.setStyle(R.style.AppThemeV4_Light)
    }
}
