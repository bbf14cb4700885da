/*
 * Builds a confirm dialog with an optional title, a message or custom view, and yes/no buttons.
 * The Builder setters collect texts and listeners. create() inflates the layout, sizes it from the
 * Config scales, then shows or hides each part according to what was set. Title, message and
 * button texts all default to empty strings, so by default both buttons show, the title is hidden
 * and the message label shows empty text. The dialog is returned unshown, and neither button
 * dismisses it by itself.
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

/**
 * 有确定按钮和取消按钮的Dialog
 *
 */
public class QuestionDlg extends Dialog {

    public QuestionDlg(Context context, int theme) {
        super(context, theme);
    }

    public QuestionDlg(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private DialogInterface.OnClickListener yesButtonClickListener;
        private DialogInterface.OnClickListener noButtonClickListener;
        private String yesBtnText;
        private String noBtnText;
        private View contentView;

        /**
         * The empty defaults keep every text field non-null unless a setter is given null. Passing
         * null is how a caller hides a button or selects the custom view.
         */
        public Builder(Context context) {
            this.context = context;
            message = "";
            title = "";
            yesBtnText = "";
            noBtnText = "";
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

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

        /**
         * Only used when message is null. Because message defaults to "", the caller must also
         * call setMessage(null) for this view to appear.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 取消按钮
         * @param noBtnText
         * @param listener
         * @return
         */
        public Builder setNoButton(int noBtnText,
                                   DialogInterface.OnClickListener listener) {
            this.noBtnText = (String) context.getText(noBtnText);
            this.noButtonClickListener = listener;
            return this;
        }

        public Builder setNoButton(String noBtnText,
                                   DialogInterface.OnClickListener listener) {
            this.noBtnText = noBtnText;
            this.noButtonClickListener = listener;
            return this;
        }

        /**
         * 确定按钮
         * @param yesBtnText
         * @param listener
         * @return
         */
        public Builder setYesButton(int yesBtnText,
                                    DialogInterface.OnClickListener listener) {
            this.yesBtnText = (String) context.getText(yesBtnText);
            this.yesButtonClickListener = listener;
            return this;
        }

        public Builder setYesButton(String yesBtnText,
                                    DialogInterface.OnClickListener listener) {
            this.yesBtnText = yesBtnText;
            this.yesButtonClickListener = listener;
            return this;
        }

        public QuestionDlg create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final QuestionDlg dialog = new QuestionDlg(context, R.style.dialogStyle);
            final View layout = inflater.inflate(R.layout.qd_alert_questiondlg, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            CommonUtils.setDialogHeightAndWidth(dialog, context,
                    Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);
            ((TextView) layout.findViewById(R.id.lab_title)).setText(title);

            // Both null and "" hide the title together with viewLine; any other text shows both.
            if (title != null && !"".equals(title)){
                layout.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.lab_title).setVisibility(View.VISIBLE);
            }else {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
                layout.findViewById(R.id.lab_title).setVisibility(View.GONE);
            }

            // set the cancel button
            if (noBtnText != null) {
                ((Button) layout.findViewById(R.id.btn_no)).setText(noBtnText);
                // A null listener leaves the button without a handler, so tapping it does nothing.
                // A listener that is set must dismiss the dialog itself if it should close.
                if (noButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // BUTTON2 has the same value as BUTTON_NEGATIVE.
                            noButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON2);
                        }
                    });
                }
            } else {
                // if no button is given, the dialog without a
                // no button
                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }

            // set the confirm button
            if (yesBtnText != null) {
                ((Button) layout.findViewById(R.id.btn_yes)).setText(yesBtnText);
                if (yesButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            yesButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON2);
                        }
                    });
                }
            } else {
                // Hidden only when setYesButton received null text.
                layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
            }

            // message has priority, and contentView is used only when message is null.
            if (message != null) {


                // An ASCII colon and a semicolon must both first appear after position 0. When
                // they do, a newline is inserted after every one of them and the text goes to
                // lab_left_message. Example: "A:1;B:2" becomes "A:\n1;\nB:\n2". A message such as
                // ":a;b" fails the check, because indexOf returns 0.
                if (message.indexOf(":") > 0 && message.indexOf(";") > 0) {
                    message = message.replace(":", ":\n");
                    message = message.replace(";", ";\n");
                    // The two message labels are exclusive: one is made visible and the other
                    // gone.
                    layout.findViewById(R.id.lab_message).setVisibility(View.GONE);
                    layout.findViewById(R.id.lab_left_message).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.lab_left_message)).setText(message);
                } else {
                    // All other messages, including the empty default, go unchanged to
                    // lab_message.
                    layout.findViewById(R.id.lab_left_message).setVisibility(View.GONE);
                    layout.findViewById(R.id.lab_message).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.lab_message)).setText(message);
                }
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById((R.id.content))).addView(contentView,
                        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(layout);
            return dialog;
        }

    }
}
