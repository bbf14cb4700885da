/*
 * Builds a titled message dialog with one optional button, whose body is either a text message or
 * a view supplied by the caller. The nested Builder collects the title, message, text gravity,
 * custom content, button text and listener, plus a flag that hides the button area. create()
 * inflates the layout, sizes the dialog with CommonUtils.setDialogHeightAndWidth and the Config
 * scales, then fills or hides each part. The single button reports to its listener as
 * DialogInterface.BUTTON_NEGATIVE and does not dismiss the dialog itself, so the listener has to
 * do that.
 */
package com.belvevia.formaintenance.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.util.CommonUtils;

public class WaitDlg extends Dialog {

    public WaitDlg(Context context) {
        super(context);
    }

    public WaitDlg(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private Context context;
        private String title = "";
        private String message;
        private String negativeButtonText = "";
        private View contentView;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * -1 means no gravity was set, and create() then leaves the message view's gravity as the
         * layout declares it.
         */
        private int setGravity = -1;
        /**
         * When false, create() hides the button and its divider with INVISIBLE, so they still take
         * up space in the layout.
         */
        private boolean ButtonCancelVisibility = true;//按钮是否显示

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置对话框内文字位置Gravity
         *
         * @param gravity
         */
        public Builder setGravity(int gravity) {
            this.setGravity = gravity;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the resource immediately, so the Context must be usable when this is called.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Empty text hides the button in create() even when a listener is given. A null listener
         * keeps the button visible but gives it no click action.
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setButtonCancelStatus(boolean status) {
            ButtonCancelVisibility = status;
            return this;
        }

        public WaitDlg create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WaitDlg dialog = new WaitDlg(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.qd_alert_waitdlg, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
            // Sizes the dialog from the configured width and height scales once the content is
            // attached.
            CommonUtils.setDialogHeightAndWidth(dialog, context, Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);
            TextView title_view = (TextView) layout.findViewById(R.id.lab_title);
            title_view.setText(title);

            // The button is shown only when it has non-empty text; null or empty text removes it
            // with GONE.
            if (negativeButtonText != null && !negativeButtonText.equals("")) {
                ((Button) layout.findViewById(R.id.button_prompt_yes)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.button_prompt_yes))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog itself is passed to the listener so it can
                                    // dismiss it, and the listener receives BUTTON_NEGATIVE as the
                                    // which value.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);

                                }
                            });
                }
            } else {
                layout.findViewById(R.id.button_prompt_yes).setVisibility(View.GONE);
            }
            // A set message wins over contentView; contentView is shown when no message is set.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.lab_message))
                        .setText(message);
                // Gravity is applied only together with a message; with custom content, setGravity
                // has no effect.
                if (setGravity != -1)
                    ((TextView) layout.findViewById(R.id.lab_message))
                            .setGravity(setGravity);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));
            }
            // This check runs after the button-text check, so it can hide a button that was given
            // text. INVISIBLE keeps the button's space, unlike the GONE used above.
            if (!ButtonCancelVisibility) {//判读底部按钮是否显示
                layout.findViewById(R.id.wait_dialog_hor).setVisibility(View.INVISIBLE);//垂直分割线不显示
                ((Button) layout.findViewById(R.id.button_prompt_yes)).setVisibility(View.INVISIBLE);//确定按钮不显示
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public WaitDlg.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            return this;
        }
    }

}
