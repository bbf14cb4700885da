/*
 * Modal dialog telling the user the Bluetooth connection dropped. showDisconnectDialog creates and
 * shows a new instance and keeps it in a static field so closeDialog can dismiss it later.
 * Pressing the confirm button posts a Message whose what is DISCONNECT_CONFIRM on the default
 * EventBus, then dismisses the dialog.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.BluetoothEvent;
import com.jallalor.mds.sdk.bluetooth.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class BluetoothDisconnectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int layoutResId;
    /**
     * Holds the last dialog shown. closeDialog dismisses it but does not clear it, and a new show
     * replaces the reference without closing the earlier dialog.
     */
    private static BluetoothDisconnectDialog mDialog;
    private int theme;

    public BluetoothDisconnectDialog(Context context) {
        super(context);
    }

    public BluetoothDisconnectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The only constructor that sets layoutResId, which initView inflates; the other two leave it
     * at 0.
     */
    public BluetoothDisconnectDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setActivityDialogHeightAndWidth(this, context, 0.66, 0.3);
        // The back key and outside touches do not close the dialog.
        setCancelable(false);
        getWindow().getAttributes().dimAmount = 0.2f;
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(context).inflate(layoutResId, null));

        // The layout must contain button_prompt_yes, lab_title and lab_message. The title, message
        // and button texts set here override whatever text the layout holds.
        findViewById(R.id.button_prompt_yes).setOnClickListener(this);

        ((TextView) findViewById(R.id.lab_title)).setText(R.string.bluetooth_alert_info_caption);
        ((TextView) findViewById(R.id.lab_message)).setText(R.string.bluetooth_disconnected);
        ((TextView) findViewById(R.id.button_prompt_yes)).setText(R.string.bluetooth_confirm);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_prompt_yes) {
            Message message = new Message();
            message.what = BluetoothEvent.DISCONNECT_CONFIRM;
            EventBus.getDefault().post(message);
            dismiss();
        }
    }

    public static void showDisconnectDialog(Activity activity) {
        showDisconnectDialog(activity, R.style.dialog_style, R.layout.activity_bluetooth_disconnect_dialog);
    }

    public static void showDisconnectDialog(Activity activity, int themeRes, int layoutResId) {
        mDialog = new BluetoothDisconnectDialog(activity, themeRes, layoutResId);
        mDialog.show();
    }

    public static void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
