/*
 * Builds a loading dialog in code and keeps the one on screen in the static field current, so
 * show() and dismissDialog() work from anywhere without a reference. show() first closes the
 * previous dialog, then builds and shows a new one and stores it.
 */
package com.belvevia.formaintenance.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's loading dialog: a spinner with an optional message. One is shown at a time;
 * {@link #dismissDialog()} closes it.
 */
public class CustomProgress extends Dialog {

    /**
     * Set by show() and cleared by dismissDialog().
     */
    private static CustomProgress current;

    private CustomProgress(Context context, CharSequence message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp converted to pixels; for example, at density 2.0 this is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Black with alpha 0xCC, which is 204 of 255, or about 80% opaque.
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        setContentView(layout);
        // The window background is made transparent so that only the layout's dark box shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the dialog, replacing one already shown. Nothing is shown for a finishing activity.
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      boolean cancelOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // The old dialog is closed even when nothing new is shown.
        dismissDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        CustomProgress dialog = new CustomProgress(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        // The dialog is stored only after it has been shown.
        current = dialog;
        return dialog;
    }

    public static void dismissDialog() {
        if (current != null) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
            // The field is cleared whether or not dismiss succeeded, so a later call does nothing.
            current = null;
        }
    }
}
