/*
 * Edit action for a scheme row on the home screen. It opens a new create fragment with the
 * scheme's number set; a non-empty number makes the save step edit that scheme instead of adding
 * one. It also binds SchemeEditedListener to the home fragment.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean

/**
 * Opens the create screen in edit mode for the chosen scheme.
 */
class NewMaintainHomeFragmentEditScheme(private val fragment: NewMaintainHomeFragment) :
    (MaintainSchemeBean) -> Unit {
    override fun invoke(scheme: MaintainSchemeBean) {
        val createFragment = NewMaintainCreateFragment()
        // The number is formatted into a string, so a null number becomes the text "null" rather
        // than failing here.
        createFragment.schemeNumber = "${scheme.number}"
        // After the edit succeeds, the home fragment shows progress and reloads its data.
        createFragment.onMaintainSchemeEditSuccess = SchemeEditedListener(fragment)
        // The new fragment is started only after both its fields are set.
        fragment.startWithRoot(createFragment)
    }
}
