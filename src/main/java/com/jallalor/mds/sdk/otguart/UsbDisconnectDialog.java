/*
 * Shows one shared USB-disconnect notice dialog. show() keeps the instance in a static field and
 * reuses it while it is still on screen; otherwise it inflates a fresh layout, sizes the window
 * against the screen and wires the confirm button. Pressing that button tells the UsbDevice
 * singleton to close its disconnect dialog and then dismisses this one.
 */
package com.jallalor.mds.sdk.otguart;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jallalor.mds.sdk.R;

/**
 * Description: USB 断开提示对话框
 */
public class UsbDisconnectDialog extends Dialog {
    /**
     * Holds the last dialog built by show(); it is reset to null only when show() finds it no
     * longer showing.
     */
    private static UsbDisconnectDialog dialog;

    public UsbDisconnectDialog(Context context) {
        super(context);
    }

    public UsbDisconnectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void show(Context context) {
        // A finishing Activity cannot host a new window, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        if (dialog != null) {
            if (dialog.isShowing()) {
                // A dialog already on screen is kept and made non-cancelable rather than stacking
                // a second one.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                return;
            } else
                dialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new UsbDisconnectDialog(context, R.style.UsbDialogStyle);
        View root = inflater.inflate(R.layout.activity_usb_uart_disconnect, null);
        dialog.addContentView(root, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        // Width becomes 0.66 of the screen's short side and height 0.3 of the long side; the
        // helper casts context to Activity, so it must be one.
        Utils.setDialogHeightAndWidth(dialog, context, 0.66, 0.3);

        Button btCommit = (Button) root.findViewById(R.id.btCommit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsbDevice.getInstance().closeUsbDisconnectDialog();
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
