/*
 * Android dialog for firmware update progress. showProgressDialog builds it with the update
 * layout; onCreate sizes it, blocks cancelling, sets a light dim and binds the views in initView.
 * Callers then drive it with setMessage and setProgress, and showUpdateFailed swaps the bar for a
 * button that dismisses it. These update methods use views bound in initView, so they work only
 * after the dialog has been created.
 */
package com.jallalor.mds.sdk.vcidevice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.utils.ScreenUtils;

public class VciUpdateDialog extends Dialog {

    private int layoutResID;        // 布局文件id
    private TextView tvMsg;
    private TextView tvTtl;
    private ProgressBar progressBar;
    private Button btnConfirm;
    private Context context;

    /**
     * Leaves layoutResID at 0, and initView passes that value straight to setContentView;
     * showProgressDialog uses the two-argument form, which supplies a layout.
     */
    public VciUpdateDialog(Context context) {
        super(context, R.style.Custom_Progress);
        this.context = context;
    }

    public VciUpdateDialog(Context context, int id) {
        super(context, R.style.Custom_Progress);
        this.layoutResID = id;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setActivityDialogHeightAndWidth(this, context, 0.66, 0.3);
        // With cancelling off, back presses and outside touches do not close the dialog, so only
        // dismiss(), as in showUpdateFailed's button, removes it.
        this.setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.2f;

        initView();
    }

    private void initView() {
        setContentView(layoutResID);

        /** 获取布局文件中控件的对象 */
        tvMsg = (TextView) findViewById(R.id.lab_message);
        tvMsg.setText(R.string.vci_update_download_sdk);

        tvTtl = (TextView) findViewById(R.id.lab_title);
        tvTtl.setText(R.string.vci_update_progress_title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * A null or empty message is ignored and the current text is kept.
     */
    public void setMessage(CharSequence message) {
        if (message != null) {
            if (message.length() > 0) {
                tvMsg.setText(message);
            }
        }
    }

    public void setMessage(int resId) {
        tvMsg.setText(resId);
    }

    /**
     * Max is set before progress so the value is clamped to the new range; 30 of 120 shows the bar
     * a quarter full.
     */
    public void setProgress(int value, int max) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
        progressBar.setProgress(value);
    }

    public void showUpdateFailed() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        tvMsg.setText(R.string.vci_update_failed);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


    /**
     * Only constructs the dialog; the caller must call show(), which runs onCreate and binds the
     * views.
     */
    public static VciUpdateDialog showProgressDialog(Activity activity) {
        VciUpdateDialog dialogLoading = new VciUpdateDialog(activity, R.layout.dialog_vci_update);
        return dialogLoading;
    }

}
