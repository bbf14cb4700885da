/*
 * A style hook object for the project details editor, matching the (FragmentStyle) -> Unit shape
 * that the fragment style setup takes. It keeps no state.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.jallalor.arch.framework.fragment.FragmentStyle

import com.belvevia.formaintenance.R

internal object ProjectDetailsEditorActivityDefaultStyle : (FragmentStyle) -> Unit {
    /**
     * The theme id is read into a local only; the given style is left unchanged.
     */
    override fun invoke(style: FragmentStyle) {
        val theme = R.style.AppThemeV4_Light
    }
}
