/*
 * Opens the edit screen for a spray-paint scheme. Invoking it asks the fragment for the scheme's
 * details, and the callback starts a create-or-edit fragment in the light V4 theme with that data.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.jallalor.arch.framework.fragment.style

class SprayPaintSchemeEditHandler(private val fragment: SprayPaintFragment) : (MetalScheme) -> Unit {

    override fun invoke(scheme: MetalScheme) {
        fragment.getSchemeDetails(scheme.schemeNumber) { it ->
            val detailFragment = SprayPaintCreateOrEditFragment.edit(scheme.schemeNumber, it.data)
            detailFragment.style {
                setStyle(R.style.AppThemeV4_Light)
            }
            fragment.start(detailFragment)
        }
    }
}
