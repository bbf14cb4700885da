/*
 * Shows a report page in a WebView for the record whose uuid arrives in the launching Intent.
 * initView inflates the layout and sets up the title bar with its back and share buttons. initData
 * then builds the report address from that uuid and hands the WebView to CommonUtils.setWebStyle,
 * so initView has to run before it. onClick handles the title bar buttons.
 */
package com.belvevia.formaintenance.fragment.AutoReport;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.share.ShareContent;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.LogMds;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class AutoReportDetailActivity extends BaseActivity {

    private static final String TAG = AutoReportDetailActivity.class.getSimpleName();

    private WebView ShoppingView;
    private IWXAPI api;


    private String uuid;
    private String reportUrl;

    @Override
    public void setListener() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_report_detail);
        // ShoppingView must be found here, because initData passes it to setWebStyle.
        ShoppingView = (WebView) findViewById(R.id.webViewJbtReport);
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

        setRightButtonVisibility();
        setRightButtonground(R.drawable.share);

        setTitle("检测报告");
    }


    private String content;

    @Override
    public void initData() {
        uuid = this.getIntent().getStringExtra("uuid");
        content = this.getIntent().getStringExtra("content");
        // String.format puts the uuid into the path; if the extra is missing, the literal text
        // null ends up there and no exception is thrown.
        reportUrl = String.format("http://share1.report-host.example/report/view/%s?type=qxqd", uuid);
        LogMds.d(TAG, "==report=" + reportUrl);
        CommonUtils.setWebStyle(ShoppingView, reportUrl, context);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linearBack:
                finish();
                break;
            case R.id.linearRight:
                ShareContent shareContent = new ShareContent();
                break;
        }
    }
}
