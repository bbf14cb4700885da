/*
 * Shows a blank progress indicator and reloads the fragment's data, whatever scheme number it
 * receives.
 */
package com.belvevia.formaintenance.v4.maintain

class SchemeEditedListener(private val fragment: NewMaintainHomeFragment) :
    (String) -> Unit {
    override fun invoke(schemeNumber: String) {
        fragment.showProgress("")
        fragment.initData()
    }
}
