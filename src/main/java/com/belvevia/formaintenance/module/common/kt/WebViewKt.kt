/*
 * Configures a WebView for zoomable, wide-viewport pages with JavaScript on, and routes non-web
 * links to other apps.
 */
package com.belvevia.formaintenance.module.common.kt

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

    fun WebView.defaultSetting(){
        with(settings){
            //触摸放大缩小
            setSupportZoom(true)
            setBuiltInZoomControls(true)//设置出现缩放工具
            displayZoomControls = false//不显示缩放控件
            //自适应
            useWideViewPort = true//将图片调整到适合webView的大小
            javaScriptEnabled = true
            // The value is a percentage, so pages start at 20 percent scale.
            setInitialScale(20)
        }
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false

                try {
                    // Returning false lets the WebView load http and https pages itself; other
                    // schemes fall through to an intent.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false
                    }

                    // Otherwise allow the OS to handle it
                    val intent = Intent(Intent.ACTION_VIEW,  Uri.parse(url))
                    // The flag is needed because this context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    // If no app handles the link, true is still returned, so it is neither loaded
                    // nor opened.
                    return true
                }

            }
        }
    }
