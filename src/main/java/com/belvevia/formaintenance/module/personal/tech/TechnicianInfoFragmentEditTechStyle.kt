/*
 * Holds a lambda that, given a FragmentStyle, sets its style to the R.style.AppThemeV4_Light
 * resource.
 */
package com.belvevia.formaintenance.module.personal.tech

import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.fragment.FragmentStyle

internal val TechnicianInfoFragmentEditTechStyle = { style: FragmentStyle ->
    style.setStyle(R.style.AppThemeV4_Light)
}
