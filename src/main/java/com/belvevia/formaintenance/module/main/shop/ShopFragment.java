/*
 * Shows the shop as a web page and connects it to native login and payment. onViewCreated
 * subscribes to EventBus, creates the IWXAPI client, and loads the shop URL with customer number,
 * guid and device id appended. The page then calls back through two JavaScript objects. A login
 * request stores the page's URL and opens LoginActivity with request code 100; on RESULT_OK,
 * onActivityResult reloads that URL. A pay request builds a PayReq from the page's JSON, and the
 * outcome returns later as a WxPayEvent on the main thread.
 */
package com.belvevia.formaintenance.module.main.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.module.common.base.AppBaseFragment;
import com.belvevia.formaintenance.module.common.transferdata.WxPayEvent;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.jallalor.utils.toast.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends AppBaseFragment {
    private WebView mWebView;
    private IWXAPI api;
    /**
     * Ends in "?" so that showShopPage can append "&"-joined parameters. JSInterface2 overwrites
     * it with the last accepted URL, so later reloads go there instead of the home page.
     */
    private String shoppingUrl ="http://shop.example/emall-portal/index.html?";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getToolBarConfig().setShow(false);
        return initView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events only arrive while mWebView
        // belongs to a live view.
        EventBus.getDefault().register(this);
        // api must exist before the page loads, since JSInterface3.wxPay dereferences it as soon
        // as the page calls in.
        registerWX();
        showShopHome();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void showShopHome(){
        showShopPage(shoppingUrl);
    }

    public void showShopPage(String pageUrl){
        // Each parameter starts with "&", so the given URL must already contain "?". For example,
        // the home URL becomes "...index.html?&customerno=...&guid=...&UUID=...". A URL that
        // already carries these parameters gets them appended a second time.
        pageUrl = pageUrl + "&customerno="+ Config.CLIENT_ID + "&guid="+ AppProperty.Companion.getGuid() + "&UUID="+AppProperty.Companion.getAndroidId() ;
        System.out.println("##Url"+pageUrl);
        CommonUtils.setWebStyle(mWebView,pageUrl,getActivity());
    }

    public View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.v4_main_fragment_shop, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.webViewShop);
        // Page scripts reach the pay bridge as Order1 and the login bridge as Order2. The page
        // must call exactly these names.
        mWebView.addJavascriptInterface(new JSInterface3(), "Order1");
        mWebView.addJavascriptInterface(new JSInterface2(), "Order2");
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayEvent wxPayEvent) {

        // Code 0 shows a toast and loads the payment result page with customer number and guid.
        // Codes -1 and -2 share one failure toast, and any other code is ignored.
        switch (wxPayEvent.getCode()) {
            case 0:
                ToastUtils.showToast("支付成功");
                CommonUtils.setWebStyle(mWebView, "http://shop.example:8080/emall-portal/pay/pay_suc.html?customerno="+ Config.CLIENT_ID + "&guid="+ AppProperty.Companion.getGuid() ,getActivity());
                break;
            case -1:
            case -2:
                ToastUtils.showToast(R.string.weixin_failue);
                break;
        }
    }

    private void registerWX() {
        String WECHAT_APPID = "WECHAT_APP_ID_PLACEHOLDER";
        api = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APPID, false);
        // Registers the same id that was passed to createWXAPI.
        api.registerApp(WECHAT_APPID);
    }

    private boolean isShopUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Accepts only http or https URLs whose host equals shop.example, ignoring case. Null,
        // subdomains, other hosts and scheme-less strings all return false.
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && "shop.example".equalsIgnoreCase(uri.getHost());
    }

    private void gotoLogin(){
        Intent mIntent = new Intent();
        mIntent.setClass(getContext(), LoginActivity.class);
        Bundle mBundle = new Bundle();
        // onActivityResult recognises this request by code 100. LOGIN_FROM 2 is passed along to
        // LoginActivity.
        mBundle.putInt("LOGIN_FROM",2);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent,100);
    }

    @Override
    public boolean onBackPressed() {

        // Back first steps through the WebView history. Only when no history is left does the base
        // fragment handle it.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            // A cancelled or failed login leaves the current page unchanged.
            if (resultCode == getActivity().RESULT_OK){
                System.out.println("###ShopLoginOk");
                showShopPage(shoppingUrl);
            }
        }
    }

    class JSInterface2 {
        @JavascriptInterface
        public void FunctionView(String url) {
            // URLs outside the shop host are dropped, so shoppingUrl only ever holds a
            // shop.example address.
            if (!isShopUrl(url)) {
                return;
            }
            shoppingUrl=url;
            gotoLogin();
        }
    }

    class JSInterface3 {
        @JavascriptInterface
        public void wxPay(String info) {
            // Payment needs both an installed client and a supported API. Otherwise only a toast
            // is shown.
            boolean checkResult = api.isWXAppInstalled() && api.isWXAppSupportAPI();
            if (checkResult) {
                final JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(info);
                    // A "retcode" key marks a server error. The else branch then reads "retmsg";
                    // if that key is missing, getString throws and the catch only prints the stack
                    // trace.
                    if (null != jsonObject && !jsonObject.has("retcode")) {
                        PayReq req = new PayReq();

                        // If any of these seven fields is missing, a JSONException is thrown
                        // before sendReq, so no partial request is sent.
                        req.appId = jsonObject.getString("appid");
                        req.partnerId = jsonObject.getString("partnerid");
                        req.prepayId = jsonObject.getString("prepayid");
                        req.packageValue = jsonObject.getString("package");
                        req.nonceStr = jsonObject.getString("noncestr");
                        req.timeStamp = jsonObject.getString("timestamp");
                        req.sign = jsonObject.getString("sign");
                        api.sendReq(req);
                    } else {
                        Log.d("--PAY_GET", "服务器返回错误" + jsonObject.getString("retmsg"));
                        Toast.makeText(getActivity(), getString(R.string.weixin_serverfailue),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.weixin_unexit),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
