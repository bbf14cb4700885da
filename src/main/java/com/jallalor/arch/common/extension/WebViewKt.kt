package com.jallalor.arch.common.extension

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The settings the app's H5 pages need: JavaScript and DOM storage on, pages fitted to the view
 * width, pinch zoom without the zoom buttons, and links opened inside the view.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.defaultStyle() {
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        // With loadWithOverviewMode, pages are laid out on a wide viewport and zoomed out to fit
        // the view width.
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
    }
    // Without a client set, a clicked link would be handed to another app instead of loading here.
    webViewClient = WebViewClient()
}
