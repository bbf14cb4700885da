/*
 * Passes R.style.AppThemeV4_Light to setStyle on the FragmentStyle it receives, the same resource
 * TechnicianInfoFragmentEditTechStyle sets.
 */
package com.belvevia.formaintenance.module.personal.tech

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

internal val TechnicianInfoFragmentTechAuthStyle = { style: FragmentStyle ->
    style.setStyle(R.style.AppThemeV4_Light)
}
