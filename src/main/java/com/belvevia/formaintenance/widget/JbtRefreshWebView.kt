/*
 * Combines a WebView, a pull-to-refresh layout and a progress bar, inflated from one layout, into
 * a single view. Page-load progress from the WebChromeClient drives the bar through smoothProgress
 * and ends the refresh indicator when a page finishes loading. A pull-to-refresh gesture reloads
 * the current page, and load-more is turned off. Callers use loadUrl to navigate and should
 * forward back presses to onBackPressed.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.defaultSetting
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

class JbtRefreshWebView : LinearLayout {

    val webView: WebView

    val refreshLayout: ClassicsRefreshLayout

    val progressBar: ProgressBar

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The init block runs after whichever super constructor was used, so the three view fields are
     * always assigned before any member is used.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_refresh_webview, this)
        webView = findViewById(R.id.webView)
        refreshLayout = findViewById(R.id.layoutRefresh)
        progressBar = findViewById(R.id.progressBar)

        progressBar.progress = 0
        // The max of 100 matches the 0–100 range that onProgressChanged reports, so a finished
        // load reaches max and smoothProgress then hides the bar.
        progressBar.max = 100

        webView.defaultSetting()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // Progress 100 means the page has loaded, so the pull-to-refresh spinner started
                // by onRefresh is finished here, passing 200 and success true.
                if (newProgress == 100) {
                    refreshLayout.finishRefresh(200, true)
                }
                progressBar.smoothProgress(newProgress);

            }
        }

        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                webView.reload()
            }
        })
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * Returns true when the press was used to step back in the WebView history, and false when
     * there is no history, leaving the caller to handle back itself.
     */
    fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

}
