package com.jallalor.mds.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;

/**
 * A waiting dialog: a turning spinner and a message. show(...) builds it; the caller shows it
 * when the work starts.
 */
public class CustomProgress extends Dialog {

    /**
     * Instances come only from show, which sets the layout that the focus handler searches.
     */
    private CustomProgress(Context context) {
        super(context, R.style.Custom_Progress);
    }

    /**
     * The spinner starts once the window has focus and again on each focus change. Starting an
     * AnimationDrawable that is already running has no effect.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView spinner = (ImageView) findViewById(R.id.spinnerImageView);
        // Does nothing if the layout has no spinner or the spinner has no frame animation.
        if (spinner != null && spinner.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) spinner.getBackground()).start();
        }
    }

    /**
     * @param message    text under the spinner; none when empty
     * @param indeterminate kept for callers; the spinner always turns
     * @param cancelable whether back closes the dialog
     */
    public static CustomProgress show(Context context, String message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // The layout must be set before findViewById, or the message lookup finds nothing.
        dialog.setContentView(R.layout.activity_bluetooth_progress_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.message);
        if (message == null || message.length() == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }
        dialog.setCancelable(cancelable);
        // The listener runs only when the dialog is cancelled, not on a plain dismiss.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
