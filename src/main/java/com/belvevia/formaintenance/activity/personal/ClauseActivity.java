/*
 * Shows an agreement page in a WebView, chosen by an int code passed in the "actionCode" intent
 * extra. initView reads the code, defaulting to ACTION_CODE_GOLD_AGREEMENT, and sets the title.
 * initData then uses that stored code. For the user agreement it loads a remote page named after
 * the last segment of the package name; for every other code it loads the bundled FOM.html asset.
 */
package com.belvevia.formaintenance.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;

public class ClauseActivity extends BaseActivity {
    private WebView mWebView;  //webView展示
    private int actionCode = ACTION_CODE_GOLD_AGREEMENT;
    public static final int ACTION_CODE_USER_AGREEMENT = 1001; //用户协议
    public static final int ACTION_CODE_GOLD_AGREEMENT = 1002;

    /**
     * Any code other than ACTION_CODE_USER_AGREEMENT gets the default title and the bundled asset
     * page.
     */
    public static void launch(Activity srcActivity, int code) {
        Intent intent = new Intent(srcActivity, ClauseActivity.class);
        intent.putExtra("actionCode", code);
        srcActivity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clause);
        mWebView = findViewById(R.id.webview_agreement);
        // A missing extra falls back to the gold agreement, so a plain Intent without the extra
        // behaves like code 1002.
        actionCode = getIntent().getIntExtra("actionCode", ACTION_CODE_GOLD_AGREEMENT);
        if (actionCode == ACTION_CODE_USER_AGREEMENT) {
            setTitle("用户协议和隐私政策");
        } else {
            setTitle(getString(R.string.clause_name));
        }
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
    }

    @Override
    public void initData() {
        if (actionCode == ACTION_CODE_USER_AGREEMENT) {
            // 协议页面按包名最后一段区分
            ApplicationInfo appInfo = getApplicationInfo();
            String p = appInfo.packageName;
            // The dot is escaped because split takes a regex. For a package "a.b.c" the last
            // segment is "c", giving a page path ending in "/grab/c.html".
            String[] arr = p.split("\\.");
            if (arr.length > 0) {
                String appName = arr[arr.length -1];
                String url = "http://agreements.example/download/static/grab/" + appName + ".html";
                mWebView.loadUrl(url);
            } else {
                // Used only when the split yields no elements.
                mWebView.loadUrl("file:///android_asset/FOM.html");
            }
        } else {
            mWebView.loadUrl("file:///android_asset/FOM.html");
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's back area is handled here; other ids are left to the base class
        // call above.
        switch (v.getId()) {
            case R.id.linearBack:
                finish();
                break;
        }
    }
}
