/*
 * Builds a dialog with a title, seven option rows and a close icon, letting the caller react to a
 * tapped row. The nested Builder resolves the title and seven option labels from string resources
 * and stores one click listener. create() inflates the layout, sets the width from a 0.66 display
 * fraction, finds the views, fills the texts and wires the close icon to dismiss. The same
 * caller-supplied listener is attached to all seven row containers, so it must tell rows apart by
 * the clicked View, and tapping a row does not dismiss the dialog itself. All setters must run
 * before create().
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
import com.belvevia.formaintenance.module.common.kt.DialogKt;
import com.belvevia.formaintenance.module.common.kt.DisplayKt;

/**
 * @desc：选择门店类型
 */

public class StoreCategoryDialog extends Dialog {

    public StoreCategoryDialog(Context context) {
        super(context);
    }

    public StoreCategoryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Holds the resolved strings and the views found by initView; after create(), the view fields
     * point at the layout of the most recently created dialog.
     */
    public static class Builder {
        private Context context;
        private String vtext1, vtext2, vtext3, vtext4, vtext5, vtext6, vtext7 = "";
        private String title;
        private TextView text1, text2, text3,text4,text5,text6,text7, tvTitle;
        private ImageView ivClose;
        private LinearLayout radio_linear1, radio_linear2, radio_linear3,radio_linear4,
                radio_linear5, radio_linear6, radio_linear7;
        private View.OnClickListener updatePeriodDialogOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public  Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Each argument is a string resource id that is resolved at once; the ids map in order to
         * the rows radio_text1 through radio_text7.
         */
        public  Builder setItems(int option1, int option2,int option3,int option4,int option5,int option6,int option7) {
            this.vtext1 = (String)  context.getText(option1);
            this.vtext2 = (String)  context.getText(option2);
            this.vtext3 = (String)  context.getText(option3);
            this.vtext4 = (String)  context.getText(option4);
            this.vtext5 = (String)  context.getText(option5);
            this.vtext6 = (String)  context.getText(option6);
            this.vtext6 = (String)  context.getText(option6);
            this.vtext7 = (String)  context.getText(option7);
            return this;
        }

        /**
         * The listener is only stored here and attached to the rows inside initView, so it must be
         * set before create() to take effect.
         */
        public Builder updatePeriodDialogOnClickListener(View.OnClickListener onClickListener){
            this.updatePeriodDialogOnClickListener = onClickListener;
            return this;
        }

        /**
         * Returns the dialog unshown; each call inflates a new layout and rebinds the builder's
         * view fields to it.
         */
        public StoreCategoryDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final StoreCategoryDialog dialog = new StoreCategoryDialog(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.qd_alert_store_category_dialog, null);

            // Both dimensions wrap content here; the width is then overridden by the
            // DialogKt.setWidth call that follows.
            dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

            DialogKt.setWidth(dialog, DisplayKt.width(.66f));
            // initView must run before the texts are set, because it assigns tvTitle, text1 to
            // text7 and ivClose from the newly inflated layout.
            initView(layout);

            // If setTitle was never called, title is null, and TextView shows null as empty text.
            tvTitle.setText(title);
            this.text1.setText(vtext1);
            this.text2.setText(vtext2);
            this.text3.setText(vtext3);
            this.text4.setText(vtext4);
            this.text5.setText(vtext5);
            this.text6.setText(vtext6);
            this.text7.setText(vtext7);

            this.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the close icon dismisses the dialog; row taps go to the caller's
                    // listener.
                    dialog.dismiss();
                }
            });
            return dialog;

        }

        /**
         * Looks up every view by id in the inflated layout, then attaches the stored listener to
         * the seven row containers.
         */
        private void initView(View layout) {
            tvTitle = layout.findViewById(R.id.tvTitle);
            text1 = layout.findViewById(R.id.radio_text1);
            text2 = layout.findViewById(R.id.radio_text2);
            text3 = layout.findViewById(R.id.radio_text3);
            text4 = layout.findViewById(R.id.radio_text4);
            text5 = layout.findViewById(R.id.radio_text5);
            text6 = layout.findViewById(R.id.radio_text6);
            text7 = layout.findViewById(R.id.radio_text7);
            ivClose = layout.findViewById(R.id.ivClose);

            radio_linear1 = layout.findViewById(R.id.radio_linear1);
            radio_linear2 = layout.findViewById(R.id.radio_linear2);
            radio_linear3 = layout.findViewById(R.id.radio_linear3);
            radio_linear4 = layout.findViewById(R.id.radio_linear4);
            radio_linear5 = layout.findViewById(R.id.radio_linear5);
            radio_linear6 = layout.findViewById(R.id.radio_linear6);
            radio_linear7 = layout.findViewById(R.id.radio_linear7);
            // All seven rows share the same listener instance; a null listener leaves them without
            // a click action.
            radio_linear1.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear2.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear3.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear4.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear5.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear6.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear7.setOnClickListener(updatePeriodDialogOnClickListener);
        }
    }
}
