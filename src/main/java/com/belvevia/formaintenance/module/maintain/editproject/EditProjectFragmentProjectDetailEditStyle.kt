/*
 * Stateless shared object passed where a FragmentStyle hook is expected. Its bare expression
 * statement is discarded, so callers see the style as they configured it.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

/** 项目详情风格 */
internal object EditProjectFragmentProjectDetailEditStyle : (FragmentStyle) -> Unit {
  /**
   * Style hook for the project detail edit screen; the body only evaluates the light theme
   * resource id and changes nothing on the style it is given.
   */
  override fun invoke(style: FragmentStyle) {
    R.style.AppThemeV4_Light
  }
}
