/*
 * Builds a single-choice dialog with a title, five item rows and a close icon. The Builder stores
 * the title, five item texts and one click listener. create() inflates the layout, sizes it, binds
 * the views through initView, fills in the texts and makes the close icon dismiss the dialog. All
 * five rows share the listener, which is attached during create(), so it must be set before
 * create() runs. The dialog is returned unshown.
 */
package com.belvevia.formaintenance.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.CommonUtils;

/**
 * 单选dialog
 *
 */
public class RadioDialog extends Dialog {

    public RadioDialog(Context context, int theme) {
        super(context, theme);

    }

    public RadioDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the view references of the last dialog it created, because initView overwrites them on
     * each create() call.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String vtext1;
        private String vtext2;
        private String vtext3;
        private String vtext4;
        private String vtext5;
        private View.OnClickListener updatePeriodDialogOnClickListener;
        private ImageView ivClose;
        private LinearLayout radio_linear1;
        private LinearLayout radio_linear2;
        private LinearLayout radio_linear3;
        private LinearLayout radio_linear4;
        private LinearLayout radio_linear5;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView text5;
        private TextView tvTitle;

        /**
         * Only vtext5 starts as "". The title and the other item texts stay null until setTitle or
         * setItems is called, and a TextView given null shows empty text.
         */
        public Builder(Context context) {
            this.context = context;

            vtext5 = "";

        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * All five items must be string resource ids; there is no way to set fewer than five.
         */
        public Builder setItems(int text1, int text2, int text3, int text4, int text5) {
            this.vtext1 = (String) context.getText(text1);
            this.vtext2 = (String) context.getText(text2);
            this.vtext3 = (String) context.getText(text3);
            this.vtext4 = (String) context.getText(text4);
            this.vtext5 = (String) context.getText(text5);
            return this;
        }

        /**
         * Only stores the listener. initView hands it to the rows, so calling this after create()
         * does not change an existing dialog.
         */
        public Builder updatePeriodDialogOnClickListener(
                View.OnClickListener t) {
            this.updatePeriodDialogOnClickListener = t;
            return this;
        }

        public RadioDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RadioDialog dialog = new RadioDialog(context, R.style.dialogStyle);
            final View layout = inflater.inflate(R.layout.qd_alert_tech_level_dialog, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            // Passes 0.66 as the width scale and 0.5 as the height scale.
            CommonUtils.setDialogHeightAndWidth(dialog, context, 0.66, 0.5);

            // Must run before the setText calls below, which use the fields it assigns.
            initView(layout);

            tvTitle.setText(title);
            text1.setText(vtext1);
            text2.setText(vtext2);
            text3.setText(vtext3);
            text4.setText(vtext4);
            text5.setText(vtext5);
            // Only the close icon dismisses the dialog. A row click just calls the shared
            // listener, which gets no dialog reference from this builder.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        private void initView(View layout) {
            tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
            text1 = (TextView) layout.findViewById(R.id.radio_text1);
            text2 = (TextView) layout.findViewById(R.id.radio_text2);
            text3 = (TextView) layout.findViewById(R.id.radio_text3);
            text4 = (TextView) layout.findViewById(R.id.radio_text4);
            text5 = (TextView) layout.findViewById(R.id.radio_text5);
            ivClose = (ImageView) layout.findViewById(R.id.ivClose);
            radio_linear1 = (LinearLayout) layout.findViewById(R.id.radio_linear1);
            radio_linear2 = (LinearLayout) layout.findViewById(R.id.radio_linear2);
            radio_linear3 = (LinearLayout) layout.findViewById(R.id.radio_linear3);
            radio_linear4 = (LinearLayout) layout.findViewById(R.id.radio_linear4);
            radio_linear5 = (LinearLayout) layout.findViewById(R.id.radio_linear5);
            // One listener serves every row, so it has to tell the rows apart by the clicked view,
            // for example by its id.
            radio_linear1
                    .setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear2
                    .setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear3
                    .setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear4
                    .setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear5
                    .setOnClickListener(updatePeriodDialogOnClickListener);
        }

    }
}
