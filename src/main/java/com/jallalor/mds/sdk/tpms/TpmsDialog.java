/*
 * Non-cancelable dialog that shows a title, a message, an optional progress bar and an optional
 * confirm button. Its views exist only after onCreate, so the setters work once the dialog has
 * been shown. setProgress switches it to progress mode and showDialogMessage switches it to result
 * mode, where the confirm button dismisses it. showProgressDialog builds an instance with
 * tpms_dialog_layout but does not show it.
 */
package com.jallalor.mds.sdk.tpms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.common.utils.ScreenUtils;

public class TpmsDialog extends Dialog {

    private TextView tvMsg;
    private Button btnConfirm;
    private ProgressBar progressBar;
    private TextView tvTtl;

    /**
     * Layout passed to setContentView in initView; the one-argument constructor leaves it at 0.
     */
    private int layoutResId;
    private Context context;

    public TpmsDialog(Context context) {
        super(context, R.style.Custom_Progress);
        this.context = context;
    }

    public TpmsDialog(Context context, int resLayout) {
        super(context, R.style.Custom_Progress);
        this.layoutResId = resLayout;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window through ScreenUtils with the fractions 0.66 and 0.3.
        ScreenUtils.setActivityDialogHeightAndWidth(this, context, 0.66, 0.3);
        // Back-press and outside taps do not close it; only the confirm button's dismiss does.
        setCancelable(false);
        // Lightens the dim behind the dialog to 0.2.
        getWindow().getAttributes().dimAmount=0.2f;
        initView();
    }

    /**
     * Looks up views by id in the given layout, so that layout must contain lab_message,
     * lab_title, progressBar and btnConfirm. Progress bar and button start hidden.
     */
    private void initView() {
        setContentView(layoutResId);

        tvMsg = (TextView) findViewById(R.id.lab_message);
        tvMsg.setText(R.string.tpms_update_download_sdk);
        tvTtl = (TextView) findViewById(R.id.lab_title);
        tvTtl.setText(R.string.tpms_update_progress_title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * A null message is ignored and the current text is kept; setTitle does the same.
     */
    public void setMessage(CharSequence message){
        if (message != null) {
            tvMsg.setText(message);
        }
    }

    public void setMessage(int resId){
        tvMsg.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title){
        if (title != null) {
            tvTtl.setText(title);
        }
    }

    @Override
    public void setTitle(int resId){
        tvTtl.setText(resId);
    }


    /**
     * Progress mode: shows the bar and hides the button so the user cannot close the dialog
     * mid-progress.
     */
    public void setProgress(int progress ,int max){
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * Result mode: replaces title and message, hides the bar, and shows a button that dismisses
     * the dialog.
     */
    public void showDialogMessage(String title, String message){
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
        tvMsg.setText(message);
        tvTtl.setText(title);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the dialog unshown; the caller must call show() before using the setters.
     */
    public static TpmsDialog showProgressDialog(Context context){
        return new TpmsDialog(context, R.layout.tpms_dialog_layout);
    }
}
