/*
 * Hosts the shop web page in a WebView and connects it to WeChat payment and to the app's login
 * screen. On lazy init it creates the WeChat API handle, exposes two JavaScript objects to the
 * page, loads the shop URL with client and device identifiers, and registers with EventBus. The
 * page's wxPay call turns a JSON order into a PayReq sent to WeChat, and the result comes back
 * later as a WxPayEvent handled on the main thread. FunctionView accepts only URLs on the shop
 * host and opens LoginFragment, which reloads that URL once login succeeds.
 */
package com.belvevia.formaintenance.v4.main.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.transferdata.WxPayEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.login.LoginFragment
import com.jallalor.arch.common.extension.defaultStyle
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.orhanobut.logger.Logger
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.v4_main_fragment_shop.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class ShopFragment : BaseFragmentV4<IShopContract.Presenter>(), IShopContract.View {
    /**
     * Set in onLazyInitView before the page is first loaded, so wxPay calls from the page find it
     * assigned.
     */
    private var api: IWXAPI? = null
    /**
     * Its host is what isShopUrl accepts; FunctionView only replaces it with URLs on that same
     * host, so the accepted host never changes.
     */
    private var shoppingUrl: String = "http://mall.example/emall-portal/index.html?"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_main_fragment_shop, container, false)
    }

    override fun createPresenter(): IShopContract.Presenter? {
        return ShopPresenter()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        api?.registerApp("YOUR_WECHAT_APP_ID")

        // Registered before the first loadUrl, because injected objects only become visible to
        // pages loaded after the call.
        view.webViewShop.addJavascriptInterface(JSInterface3(), "Order1")
        view.webViewShop.addJavascriptInterface(JSInterface2(), "Order2")

        // Before login, Config.CLIENT_ID is sent as both customerno and guid; after login,
        // gotoLogin sends repository.guid instead.
        loadUrl("$shoppingUrl&customerno=${Config.CLIENT_ID}&guid=${Config.CLIENT_ID}&UUID=${AppProperty.androidId}")
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onLazyInitView, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun loadUrl(url: String) {
        Logger.d("loadUrl:$url")
        view.webViewShop.defaultStyle()
        view.webViewShop.loadUrl(url)
    }

    override fun gotoLogin(url: String) {
        LoginFragment().also {
            // Runs after a successful login and reloads the requested page with the logged-in
            // guid.
            it.onLoginSuccess = {
                loadUrl("$url&customerno=${Config.CLIENT_ID}&guid=${repository.guid}&UUID=${AppProperty.androidId}")
            }
            WhiteContainerActivity.start(it)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Back first steps through the WebView's own history and only leaves the fragment when
        // there is none.
        return if (view.webViewShop.canGoBack()) {
            view.webViewShop.goBack()
            true
        } else {
            super.onBackPressedSupport()
        }
    }


    /**
     * 设置webview的启示状态
     *
     * @param mWebView
     * @param url
     * @param context
     */
    @SuppressLint("InlinedApi", "SetJavaScriptEnabled", "NewApi")
    fun setWebStyle(mWebView: WebView, url: String, context: Context) {
        val webSettings = mWebView.settings
        webSettings.setSupportZoom(true) // 支持放大缩小
        webSettings.setBuiltInZoomControls(true) //控件放大
        webSettings.setDisplayZoomControls(false) // 不显示控件
        webSettings.setUseWideViewPort(true) //关键设置（解决如果webview不全屏，适应全屏）
        webSettings.setJavaScriptEnabled(true)
        // The value is a percentage, so 20 shows the page at one fifth of its size; zoom and a
        // wide viewport let the user enlarge it.
        mWebView.setInitialScale(20)
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                // Web links stay in the WebView; other schemes go to the OS as ACTION_VIEW
                // intents, and true is returned even if no app can open them.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false
                }
                // Otherwise allow the OS to handle it
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    (context as Activity).startActivity(intent)
                } catch (e: Exception) {

                }
                return true
            }
        }
        mWebView.loadUrl(url)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun isShopUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)) return false
        val host = uri.host ?: return false
        return host.equals(Uri.parse(shoppingUrl).host, ignoreCase = true)
    }

    inner class JSInterface3 {
        @android.webkit.JavascriptInterface
        fun wxPay(params: String) {

            // Payment goes ahead only when WeChat is installed and supports the API; otherwise a
            // toast is shown.
            val isPaySupported = (api!!.isWXAppInstalled && api!!.isWXAppSupportAPI)
            if (isPaySupported) {

                // 调用微信支付sdk支付方法
                try {
                    val json = JSONObject(params)
                    // A "retcode" key marks an error reply from the server. Otherwise all seven
                    // fields must be present, because a missing one makes getString throw, the
                    // exception is only printed, and no request is sent.
                    if (!json.has("retcode")) {
                        val req = PayReq()
                        req.appId = json.getString("appid")
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.packageValue = json.getString("package")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.sign = json.getString("sign")

                        // The outcome does not come back here; it arrives later through
                        // onWxPayEvent.
                        api!!.sendReq(req)

                    } else {
                        Log.d("--PAY_GET", "服务器返回错误" + json.getString("retmsg"))
                        showToast(getString(R.string.weixin_serverfailue))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                showToast(getString(R.string.weixin_unexit))
            }
        }
    }

    inner class JSInterface2 {
        @android.webkit.JavascriptInterface
        fun FunctionView(url: String) {
            // The host check runs before shoppingUrl is overwritten, so the page cannot point the
            // fragment at another site.
            if (!isShopUrl(url)) return
            shoppingUrl = url
            gotoLogin(url)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(event: WxPayEvent) {

        // Code 0 is treated as success, -1 and -2 show a failure toast, and any other code is
        // ignored.
        when (event.code) {
            0 -> {
                showToast("支付成功")
                loadUrl("http://mall.example:8080/emall-portal/pay/pay_suc.html?customerno=${Config.CLIENT_ID}&guid=${AppProperty.guid}")
            }

            -2, -1 -> {
                showToast(getString(R.string.weixin_failue))
            }

            else -> {

            }
        }

    }
}
