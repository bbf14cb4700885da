/*
 * Shows the user's personal page in a refreshable web view, building its URL from the stored guid.
 * Back presses go to the web view first and reach the base fragment only when the web view does
 * not handle them.
 */
package com.belvevia.formaintenance.module.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.widget.JbtRefreshWebView

class PersonalFragment : AppBaseFragment() {
    companion object{
        /**
         * Template with one %s slot, filled with AppProperty.guid in onViewCreated.
         */
        val URL_PERSONAL = "http://192.168.88.121:9020/personal.html?guid=%s" //服务端地址
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        return inflater.inflate(R.layout.personal_web, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.setShow(false)
        val guid = AppProperty.guid
        val url = String.format(URL_PERSONAL, guid)
        requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).loadUrl(url)
    }

    override fun onBackPressed(): Boolean {
        // When the web view reports that it handled back, the press stops here; otherwise the base
        // fragment decides.
        if (requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).onBackPressed()) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Only becoming visible switches the status bar style; becoming hidden leaves it as it is.
        if (visible) setWhiteStateBar(false)
    }
}
