/*
 * Passes the light theme id to setStyle on the FragmentStyle it is given. As a singleton object it
 * holds no state, so every screen that takes it can reuse it.
 */
package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Applies the light V4 theme to the FragmentStyle it is handed, so the edit screen opens with the
 * same theme as this home page.
 */
internal object WashCardEditActivityLightStyle : Function1<FragmentStyle, Unit> {
    override fun invoke(fragmentStyle: FragmentStyle) {
        fragmentStyle.setStyle(R.style.AppThemeV4_Light)
    }

}
