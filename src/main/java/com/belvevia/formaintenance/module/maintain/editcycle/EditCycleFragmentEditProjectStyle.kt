/*
 * Shared singleton function object handed over as a FragmentStyle hook. Calling it only binds a
 * local value and has no side effect.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/**
 * Receives the fragment style but leaves it unchanged, so callers get whatever style they passed
 * in.
 */
internal object EditCycleFragmentEditProjectStyle : (FragmentStyle) -> Unit {
  override fun invoke(style: FragmentStyle) {
    // The theme id is only read here; it is never applied to the style.
    @Suppress("UNUSED_VARIABLE")
    val theme = R.style.AppThemeV4_Light
  }
}
