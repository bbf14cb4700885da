/*
 * Builds a dialog that shows either a text message or a caller-supplied view inside an inflated
 * layout. create() attaches the layout, sizes the window from the Config scales and then fills the
 * message area. The dialog is returned unshown.
 */
package com.belvevia.formaintenance.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.DimenUtils;

public class LoginRegisterDialog extends Dialog {

    public LoginRegisterDialog(Context context) {
        super(context);
    }

    public LoginRegisterDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private DialogInterface.OnClickListener okClickListener;
        private View contentView;

        /**
         * message starts as "" rather than null, so create() shows the message and skips the
         * custom view unless setMessage(null) has been called.
         */
        public Builder(Context context) {
            this.context = context;
            message = "";
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public LoginRegisterDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LoginRegisterDialog dialog = new LoginRegisterDialog(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.login_register_dialog, null);
            // The layout is attached at a fixed 94 x 73 dp, converted to pixels for this context,
            // before the window scales are applied.
            dialog.addContentView(layout, new ActionBar.LayoutParams(DimenUtils.dip2px(context, 94.0F), DimenUtils.dip2px(context, 73.0F)));

            CommonUtils.setDialogHeightAndWidth(dialog, context,
                    Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);

            // Only one branch runs, and a non-null message wins over contentView.
            if (message != null) {
                // CRLF line breaks become single newlines; for example "a\r\nb" is shown as
                // "a\nb".
                message = message.replace("\r\n", "\n");
                ((TextView) layout.findViewById(R.id.lab_message)).setText(message);
            }else if(contentView != null){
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
