/*
 * Opens the create screen for a brand-new scheme from the home screen. CreateSchemeEditedListener,
 * bound to the home fragment, is the success callback.
 */
package com.belvevia.formaintenance.v4.maintain

import android.view.View

class NewMaintainHomeFragmentCreateSchemeClick(private val fragment: NewMaintainHomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // No scheme number is set, so the create screen starts empty for a new scheme.
        val createFragment = NewMaintainCreateFragment()
        createFragment.onMaintainSchemeEditSuccess = CreateSchemeEditedListener(fragment)
        fragment.startWithRoot(createFragment)
    }
}
