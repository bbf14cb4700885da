/*
 * Opens the detail screen for a selected spray-paint scheme. It asks the fragment for the scheme's
 * details, and the callback starts a SprayPaintSchemeDetailFragment in the light V4 theme with
 * that data.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.jallalor.arch.framework.fragment.style

class SprayPaintSchemeSelectedHandler(private val fragment: SprayPaintFragment) : ((MetalScheme) -> Unit) {

    override fun invoke(scheme: MetalScheme) {
        fragment.getSchemeDetails(scheme.schemeNumber) { it ->
            val detailFragment = SprayPaintSchemeDetailFragment.create(scheme.schemeNumber, it.data)
            detailFragment.style {
                setStyle(R.style.AppThemeV4_Light)
            }
            fragment.start(detailFragment)
        }
    }
}
