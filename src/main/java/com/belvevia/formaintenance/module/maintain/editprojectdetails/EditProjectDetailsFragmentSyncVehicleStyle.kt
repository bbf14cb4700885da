/*
 * Stateless singleton handed over as a FragmentStyle hook. The theme id expression is evaluated
 * and thrown away on each call.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

internal object EditProjectDetailsFragmentSyncVehicleStyle : (FragmentStyle) -> Unit {
  /**
   * Style hook for the sync vehicle screen; it evaluates the light theme resource id and leaves
   * the style unchanged.
   */
  override fun invoke(style: FragmentStyle) {
    R.style.AppThemeV4_Light
  }
}
