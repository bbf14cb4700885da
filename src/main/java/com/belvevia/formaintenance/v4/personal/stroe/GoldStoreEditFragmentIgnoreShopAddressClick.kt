/*
 * Supplies a click handler that accepts a view and does nothing.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View

internal object GoldStoreEditFragmentIgnoreShopAddressClick : (View) -> Unit {
    // Clicks are deliberately ignored
    override fun invoke(view: View) {

    }

}
