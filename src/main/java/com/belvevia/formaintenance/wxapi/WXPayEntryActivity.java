/*
 * Receives result callbacks from the WeChat SDK, relays them over EventBus and then closes. The
 * SDK handle is created in initView and given the launching intent, and a later intent delivered
 * to the running activity goes to the same handle. One activity serves both payment and sharing: a
 * global flag named wxShareMode decides whether the result is posted as a pay event or a share
 * event. The share branch clears that flag, so the next result is treated as a payment.
 */
package com.belvevia.formaintenance.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.module.common.transferdata.WxPayEvent;
import com.belvevia.formaintenance.module.common.transferdata.WxShareEvent;
import com.belvevia.formaintenance.util.GuiglobalService;
import com.belvevia.formaintenance.util.LogMds;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayE" +
            "ntryActivity";
    private IWXAPI api;
    public Context context;

    @Override
    public void initView(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns the latest one from here on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogMds.d(TAG, "--onPayFinish, errCode = " + resp.errCode);
        int error = resp.errCode;
        // Joining with "" turns a null value into the string "null", which is not "true", so a
        // missing flag falls through to the pay branch.
        String str = "" + GuiglobalService.getGlobalGuiService("wxShareMode");
        if (TextUtils.isEmpty(str) || !"true".equals(str)) {
            EventBus.getDefault().post(new WxPayEvent(error));
        } else {
            EventBus.getDefault().post(new WxShareEvent(error));
            GuiglobalService.setGlobalGuiService("wxShareMode", "");
        }
        // Closes after every response, whichever event was posted.
        finish();
    }


}
