/*
 * Shows two kinds of centered, non-cancelable notice dialogs: a business message with one confirm
 * button, and an auth notice with two choices that post EventBus events. Each show method keeps at
 * most one of its dialogs showing per helper. It reuses the tracked dialog while that dialog is
 * showing, and otherwise builds and shows a new one. A dismiss listener clears the tracking field
 * so the next call builds afresh.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.evenbus.EvenTag;

import org.greenrobot.eventbus.EventBus;

public class NoticeDialogHelper {

    private Dialog authDialog;
    private Dialog businessDialog;

    /**
     * Returns a new helper on every call, so the one-dialog guard only holds across calls made on
     * the same instance.
     */
    public static NoticeDialogHelper getInstance() {
        return new NoticeDialogHelper();
    }

    public Dialog showBusinessDialog(Context activity, String content) {
        // A tracked dialog that is no longer showing is replaced rather than reshown. While one is
        // showing, the content argument is ignored and the existing dialog is returned.
        if (businessDialog == null || !businessDialog.isShowing()) {
            final Dialog dialog = new Dialog(activity, R.style.promptDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_business_notice, null);
            dialog.setContentView(view);
            TextView tvMessage = (TextView) view.findViewById(R.id.tvContent);
            tvMessage.setText(content);
            // The back key and outside taps do not close it; only the confirm button does.
            dialog.setCancelable(false);
            view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Gravity is written straight into the window's attribute object before show().
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
            // Clearing the field on dismiss lets the next call create a new dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    businessDialog = null;
                }
            });
            businessDialog = dialog;
        }
        return businessDialog;
    }


    public Dialog showAuthDialog(Context activity) {
        if (authDialog == null || !authDialog.isShowing()) {
            final Dialog dialog = new Dialog(activity, R.style.promptDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_token_notice, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            view.findViewById(R.id.tvExist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the event before dismissing; what happens next is up to the event's
                    // subscribers.
                    EventBus.getDefault().post(EvenTag.build("authExist", null));
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tvReSignIn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(EvenTag.build("authReSignIn", null));
                    dialog.dismiss();
                }
            });
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    authDialog = null;
                }
            });
            authDialog = dialog;
        }
        return authDialog;
    }

}
