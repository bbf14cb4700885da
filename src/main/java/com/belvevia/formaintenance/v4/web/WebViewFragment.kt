/*
 * Hosts a web page inside a fragment, with a toolbar and a JavaScript bridge that lets the page
 * drive native screens. The caller sets title and url before the fragment is shown. onViewCreated
 * applies the title and registers AppClientImp under the name AppClient, and onEnterAnimationEnd
 * then loads the url, so the bridge already exists when the page runs. Back presses go to the web
 * view first. The bridge methods change the status bar colour, close the fragment, show a
 * shop-completion prompt, or open the order detail screen that matches a service module code.
 */
package com.belvevia.formaintenance.v4.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.belvevia.formaintenance.v4.maintain.order.MaintainSellOrderDetailActivity
import com.belvevia.formaintenance.v4.repair.orderdetails.RepairOrderDetailsFragment
import com.belvevia.formaintenance.v4.spraypaint.order.SpraypaintSellOrderDetailActivity
import com.belvevia.formaintenance.v4.wash.order.WashSellOrderDetailActivity
import com.belvevia.formaintenance.widget.JbtRefreshWebView
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.rxjava.retry.RetryConfig
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.orhanobut.logger.Logger

/**
 * 新的 web 页面 fragment
 *
 */

open class WebViewFragment : BaseFragmentV4<IPresenter>() {

    /**
     * Read in onEnterAnimationEnd when the page is loaded, so it must be assigned before the
     * fragment is shown.
     */
    var url: String = ""
    /**
     * Read only in onViewCreated, so a later change does not update the toolbar.
     */
    var title: String = ""

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent, which is what the InflateParams suppression covers;
        // container is not used.
        return inflater.inflate(R.layout.v4_fragment_webview, null, false)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<CenterToolBar>(R.id.toolBar).apply {
            setTitle(this@WebViewFragment.title)
            setNavigationOnClickListener {
                pop()
            }
        }
        getView()!!.findViewById<View>(R.id.viewToobarDivider)?.apply {
            this.visibility = View.GONE
        }
        // Every AppClientImp method marked @JavascriptInterface becomes callable from page script
        // as AppClient.methodName.
        getView()!!.findViewById<JbtRefreshWebView>(R.id.refreshWebView).webView
                .addJavascriptInterface(AppClientImp(), "AppClient")
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        Logger.d("WebViewFragment loadUrl:$url")
        getView()!!.findViewById<JbtRefreshWebView>(R.id.refreshWebView).loadUrl(url)
    }

    override fun onBackPressedSupport(): Boolean {
        // If the refresh web view reports that it handled back, the press stops here; otherwise
        // the fragment's default back handling runs.
        if (getView()!!.findViewById<JbtRefreshWebView>(R.id.refreshWebView).onBackPressed()) {
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    inner class AppClientImp {
        /**
         * 设置状态栏颜色, "1" 为橙色, 其他为白色
         */
        @JavascriptInterface
        fun getActionBarColor(colorInt: String?) {
            // WebView calls bridge methods on a background thread, not the UI thread, so the
            // status bar change is posted to the main thread.
            runOnMainThread {
                val act: FragmentActivity? = activity

                // The fragment may be detached by the time the posted block runs, and
                // ContextCompat needs a context, so nothing changes without an activity.
                if (act != null) {
                    // Only the exact string "1" selects orange; null or any other value, such as
                    // "0", gives white.
                    if ("1" == colorInt) {
                        fragmentStyle?.statusBarColor = ContextCompat.getColor(act, R.color.companyOrange)
                        changeStatusColor()
                    } else {
                        fragmentStyle?.statusBarColor = ContextCompat.getColor(act, R.color.qd_white)
                        changeStatusColor()
                    }
                }

            }
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        fun backToGrabPersonal() {

            if (activity != null) {

                // pop() changes the fragment stack, so it is posted to the UI thread instead of
                // running on the bridge thread.
                activity?.runOnUiThread { pop() }
            }
        }

        /**
         * 提示补全店铺信息
         */
        @JavascriptInterface
        fun login() {
            RetryConfig(1, 500) {
                ShopCompleteDialog.tipCompleteInfo()
            }
        }

        /**
         * H5 请求跳转到对应业务的订单详情
         *
         */
        @JavascriptInterface
        fun cashOutOrderInfo(orderNumber: String?, serviceModuleCode: String?) {
            // A null order number makes the whole call do nothing.
            if (orderNumber != null) {
                // A code that matches no ServiceModule value ends the call without navigating; a
                // null code matches only if some module's value is null.
                val module: ServiceModule = ServiceModule.values().find { it.value == serviceModuleCode } ?: return

                // Each business line has bid, fixed and sell variants that all open the same
                // detail screen. For example, a code equal to WashSell.value opens
                // WashSellOrderDetailActivity with that order number.
                when (module) {
                    // 维修订单详情
                    ServiceModule.RepairBid, ServiceModule.RepairFixed, ServiceModule.RepairSell -> {
                        // The repair detail receives null as its second argument and is given the
                        // light V4 theme before it starts.
                        val fragment = RepairOrderDetailsFragment.create(orderNumber, null)
                        fragment.style {
                            setStyle(R.style.AppThemeV4_Light)
                        }
                        startWithRoot(fragment)
                    }
                    // 保险订单详情
                    ServiceModule.InsuranceBid, ServiceModule.InsuranceFixed, ServiceModule.InsuranceSell -> {
                        // Unlike the repair, maintenance and wash screens, the insurance and spray
                        // paint screens are started without an explicit style.
                        startWithRoot(InsuranceOrderDetailActivity().apply {
                            this.orderNumber = orderNumber
                        })
                    }
                    // 养护订单详情
                    ServiceModule.MaintainBid, ServiceModule.MaintainFixed, ServiceModule.MaintainSell -> {
                        startWithRoot(MaintainSellOrderDetailActivity().apply {
                            this.style { setStyle(R.style.AppThemeV4_Light) }
                            orderNumberData = orderNumber
                        })
                    }
                    // 钣喷订单详情
                    ServiceModule.SprayPaintBid, ServiceModule.SprayPaintFixed, ServiceModule.SprayPaintSell -> {
                        startWithRoot(SpraypaintSellOrderDetailActivity().apply {
                            orderNumberData = orderNumber
                        })
                    }
                    // 洗车订单详情
                    ServiceModule.WashBid, ServiceModule.WashFixed, ServiceModule.WashSell -> {
                        startWithRoot(WashSellOrderDetailActivity().apply {
                            this.style { setStyle(R.style.AppThemeV4_Light) }
                            orderNumberData = orderNumber
                        })
                    }
                    else -> {}
                }
            }
        }
    }
}
