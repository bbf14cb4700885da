/*
 * Shows and dismisses a centred install-reminder dialog built from an inflated layout with two
 * buttons. The last dialog shown is kept in a static field, so dismissDialog acts only on the most
 * recent one. Each call to showInstrallReminder overwrites that reference.
 */
package com.belvevia.formaintenance.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvevia.formaintenance.R;

public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    private static PromptDialog dialog;

    public static PromptDialog showInstrallReminder(Context context, View.OnClickListener mOnClickListener) {
        dialog = new PromptDialog(context, R.style.Custom_Progress);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_instrall_statement, null);// 得到加载view
        Button buttonNoInstrall = (Button) v.findViewById(R.id.buttonNoInstrall);
        // Both buttons share one listener, so the caller must tell them apart by view id.
        buttonNoInstrall.setOnClickListener(mOnClickListener);
        Button buttonYesInstrall = (Button) v.findViewById(R.id.buttonYesInstrall);
        buttonYesInstrall.setOnClickListener(mOnClickListener);

        // 设置自定义布局
        dialog.setContentView(v);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }


    public static void dismissDialog(){
        if( dialog!=null){
            dialog.dismiss();
            // Clearing the reference makes a second dismiss call do nothing.
            dialog=null;
        }
    }
}
