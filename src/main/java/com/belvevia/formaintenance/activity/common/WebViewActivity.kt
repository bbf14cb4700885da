/*
 * Loads a URL passed in the intent into an embedded WebView with JavaScript on and zoom off.
 * launch packs the title, URL and action code into extras and starts the activity for a result
 * with REQUEST_CODE; initData reads only "url". webViewShop comes from synthetic view binding of
 * the layout set in initView, so it is usable only after setContentView. Back presses walk the
 * WebView's history before closing the activity.
 */
package com.belvevia.formaintenance.activity.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashBaseActivity
import com.belvevia.formaintenance.base.BasePresenter
import kotlinx.android.synthetic.main.v4_main_fragment_shop.*

class WebViewActivity : WashBaseActivity<BasePresenter<*>>() {

    private var tittle: String? = null
    private var url: String? = null
    private var actionCode: Int = ACTION_CODE_BID

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.v4_main_fragment_shop)
        val webSettingsws = webViewShop.getSettings()
        // A wide viewport lets pages lay out at the width declared in their viewport meta tag.
        webSettingsws.setUseWideViewPort(true)
        webSettingsws.setJavaScriptEnabled(true)
        webSettingsws.setBuiltInZoomControls(false)//隐藏缩放按钮
        webSettingsws.setSupportZoom(false)
        webSettingsws.setDisplayZoomControls(false)//隐藏原生的缩放控件

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webViewShop.setWebViewClient(WebViewClient())
    }

    override fun onCreatePresenter(): BasePresenter<*>? {
        return null
    }

    override fun setListener() {
    }

    override fun initData() {
        // The literal key "url" matches the one launch writes.
        url = intent.getStringExtra("url")
        webViewShop.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webViewShop.canGoBack()) {
            webViewShop.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        private val TITTLE = "tittle"
        private val ACTION_CODE = "actionCode"
        /**
         * ACTION_CODE_BID and REQUEST_CODE share the value 1001, and actionCode defaults to
         * ACTION_CODE_BID.
         */
        val ACTION_CODE_BID = 1001
        val REQUEST_CODE = 1001

        fun launch(activity: Activity?, actionCode: Int, title: String, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(TITTLE, title)
            intent.putExtra("url", url)
            intent.putExtra(ACTION_CODE, actionCode)
            // With a null activity the intent is built, but nothing is started.
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }
    }
}
