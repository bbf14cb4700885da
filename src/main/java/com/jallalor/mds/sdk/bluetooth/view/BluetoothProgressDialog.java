/*
 * Non-cancelable progress dialog with an animated spinner and one message, shown while Bluetooth
 * discovery runs. showProgressDialog builds and shows a new dialog, onCreate records it in a
 * static field, and dismissDialog dismisses whichever dialog was created last.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.utils.ScreenUtils;

public class BluetoothProgressDialog extends Dialog {
    private Context context;
    private int layoutResId;
    private int msgResId;
    /**
     * Set in onCreate rather than in show, and never cleared, so only the most recently created
     * dialog can be reached through dismissDialog.
     */
    private static BluetoothProgressDialog mInstance;

    public BluetoothProgressDialog(Context context) {
        super(context);
    }

    public BluetoothProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BluetoothProgressDialog(Context context, int theme, int layoutResId, int msgResId) {
        super(context, theme);
        this.layoutResId = layoutResId;
        this.context = context;
        this.msgResId= msgResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        ScreenUtils.setActivityDialogHeightAndWidth(this,context,0.66,0.3);
        setCancelable(false);
        // A dim amount of 0.2 only lightly darkens the screen behind the dialog.
        getWindow().getAttributes().dimAmount=0.2f;
        initView();
    }

    private void initView() {
        setContentView(layoutResId);

        TextView message=(TextView)findViewById(R.id.message);
        message.setVisibility(View.VISIBLE);
        message.setText(msgResId);
        ImageView mImageView = (ImageView)this.findViewById(R.id.spinnerImageView);
        // The spinner image's background must be an AnimationDrawable, or this cast throws. The
        // animation is started once here.
        AnimationDrawable spinner = (AnimationDrawable) mImageView.getBackground();
        spinner.start();
    }
    /**
     * Null or empty text is ignored and the previous message stays.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView)findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static void showProgressDialog(Activity activity) {
        // An empty connect address selects the band-device discovery message; any other value,
        // null included, selects the default-device message.
        if ("".equals(BluetoothConnect.getInstance().getConnectAddr())){
            showProgressDialog(activity, R.style.Custom_Progress, R.layout.activity_bluetooth_progress_dialog, R.string.bluetooth_discovering_band_device);
        }else{
            showProgressDialog(activity, R.style.Custom_Progress, R.layout.activity_bluetooth_progress_dialog, R.string.bluetooth_discovering_default_device);
        }
    }

    public static void showProgressDialog(Activity activity,int theme, int layoutResId, int msgResId) {
        BluetoothProgressDialog bluetoothScanDialog = new BluetoothProgressDialog(activity, theme, layoutResId,msgResId);
        bluetoothScanDialog.show();
    }

    public static void dismissDialog() {
        if (mInstance == null) {
            return;
        }
        mInstance.dismiss();
    }

}
