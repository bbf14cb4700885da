/*
 * Builds a centered dialog with a title, three option rows and a close icon for picking one of
 * three choices. The nested Builder resolves the title and three labels from string resources and
 * keeps one click listener, which initView attaches to all three row containers. Instead of a
 * display-width fraction, create() sets gravity and wrap-content sizes on the window's own
 * LayoutParams. Setters must be called before create(), since it reads the stored values once.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

/**
 * @Description：选择门店等级
 */

public class StoreLevelRadioDialog extends Dialog {

    public StoreLevelRadioDialog(Context context) {
        super(context);
    }

    public StoreLevelRadioDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String vtext1, vtext2, vtext3 = "";
        private String title;
        private TextView text1, text2, text3, tvTitle;
        private ImageView ivClose;
        private LinearLayout radio_linear1, radio_linear2, radio_linear3;
        private View.OnClickListener  updatePeriodDialogOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public  Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * The ids map in order to radio_text1, radio_text2 and radio_text3; each one is resolved
         * immediately, so the Context must be able to load them when this is called.
         */
        public  Builder setItems(int option1, int option2, int option3) {

            this.vtext1 = (String)  context.getText(option1);
            this.vtext2 = (String)  context.getText(option2);
            this.vtext3 = (String)  context.getText(option3);
            return this;
        }

        public Builder updatePeriodDialogOnClickListener(View.OnClickListener onClickListener){
            this.updatePeriodDialogOnClickListener = onClickListener;
            return this;
        }

        public StoreLevelRadioDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final StoreLevelRadioDialog dialog = new StoreLevelRadioDialog(context, R.style.dialogStyle);
            Window dialogWindow = dialog.getWindow();
            View layout = inflater.inflate(R.layout.qd_alert_store_level_dialog, null);
            // The WindowManager.LayoutParams object read from the window is edited in place and
            // then passed to addContentView as the layout params of the inflated view, giving
            // wrap-content width and height.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sets the window's gravity directly, in addition to the gravity stored on lp below.
            dialogWindow.setGravity(Gravity.CENTER);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.addContentView(layout, lp);
            // initView assigns the title, option, close and row views; it must run before their
            // texts are set below.
            initView(layout);

            tvTitle.setText(title);
            this.text1.setText(vtext1);
            this.text2.setText(vtext2);
            this.text3.setText(vtext3);
            // The close icon is the only view wired to dismiss; row taps are left to the listener
            // passed to updatePeriodDialogOnClickListener.
            this.ivClose.setOnClickListener(new View.OnClickListener() {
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
            ivClose = (ImageView) layout.findViewById(R.id.ivClose);

            radio_linear1 = (LinearLayout) layout.findViewById(R.id.radio_linear1);
            radio_linear2 = (LinearLayout) layout.findViewById(R.id.radio_linear2);
            radio_linear3 = (LinearLayout) layout.findViewById(R.id.radio_linear3);
            // One listener serves all three rows, so it must tell them apart by the clicked view's
            // id, for example R.id.radio_linear2.
            radio_linear1.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear2.setOnClickListener(updatePeriodDialogOnClickListener);
            radio_linear3.setOnClickListener(updatePeriodDialogOnClickListener);
        }
    }
}
