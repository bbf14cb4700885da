/*
 * Configures a received FragmentStyle by setting the AppThemeV4_Light resource; the lambda makes
 * no other call on it.
 */
package com.belvevia.formaintenance.module.personal.tech

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

internal val TechnicianInfoFragmentTechMineStyle = { style: FragmentStyle ->
    style.setStyle(R.style.AppThemeV4_Light)
}
