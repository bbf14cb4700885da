/*
 * Reuses the shared web view screen to show the user's account page, with the guid built into the
 * URL and the native toolbar hidden.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.web.WebViewFragment
import com.jallalor.arch.ui.widget.CenterToolBar

class AssetsFragment : WebViewFragment() {
    init {
        // The guid is read when the fragment is constructed, before any lifecycle callback runs.
        url = "https://personal.shop.example/account?guid=" + AppProperty.guid
        title = "资金账户"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the superclass has built the view, so the toolbar exists to hide.
        requireView().findViewById<CenterToolBar>(com.belvevia.formaintenance.R.id.toolBar).setVisibility(
            View.GONE
        )
    }
}
