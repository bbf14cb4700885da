/*
 * Builds a custom dialog with a title, one text input and optional yes/no buttons. Callers chain
 * the Builder setters and then call create(), which inflates the layout, fills the title and
 * button texts, wires each button to its listener and keeps a reference to the input box.
 * getEditText() only works after create(), because that reference is assigned there. A yes
 * listener that extends OnInputListener gets the normal onClick and then a second onInput call
 * carrying the current input text.
 */
package com.belvevia.formaintenance.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.CommonUtils;

/**
 * 带有1个输入框和确定/取消按钮的Dialog
 *
 */
public class EditTextDlg extends Dialog{
	private Context context;
	public EditTextDlg(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public EditTextDlg(Context context) {
		super(context);
		this.context = context;
	}

    /**
     * 点击确定按钮时回调输入框中的内容
     */
	public static abstract class OnInputListener implements OnClickListener {
        /**
         * Empty, so subclasses only have to implement onInput. The yes handler in create() still
         * calls onClick first, so a subclass may override it for work that does not need the text.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

        /**
         * Called by the yes button handler right after onClick, with the dialog, BUTTON1 and the
         * input text as read at click time.
         */
        public abstract void onInput(DialogInterface dialog, int which, String s);
    }

	public static class Builder {
		private Context context;
		private String title;
		private DialogInterface.OnClickListener yesButtonClickListener;
		private DialogInterface.OnClickListener noButtonClickListener;
		private String yesBtnText;
		private String noBtnText;
        /**
         * Null until create() assigns the inflated input box. After several create() calls it
         * holds the box of the most recently created dialog.
         */
        private EditText editText;
		private View contentView;

		/**
		 * Title and button texts start as empty strings rather than null, so create() shows both
		 * buttons by default. A button is hidden only when its text is explicitly set to null.
		 */
		public Builder(Context context) {
			this.context = context;
			title = "";
			yesBtnText = "";
			noBtnText = "";
		}

		/**
		 * 获取输入框的内容
		 * @return
		 */
		public String getEditText() {
            // Reads the box at call time, so it returns whatever the user has typed so far.
            // Calling it before create() throws NullPointerException.
            return editText.getText().toString();
        }

		/**
		 * 设置标题
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置其它类型的View
		 * @param v
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * 设置取消按钮
		 * @param noBtnText
		 * @param listener
		 */
		public Builder setNoButton(int noBtnText, DialogInterface.OnClickListener listener) {
			// A null listener still shows the button with its text, but create() then attaches no
			// click handler, so tapping the button does nothing.
			this.noBtnText = (String) context.getText(noBtnText);
			this.noButtonClickListener = listener;
			return this;
		}

		public Builder setNoButton(String noBtnText, DialogInterface.OnClickListener listener) {
			this.noBtnText = noBtnText;
			this.noButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮
		 * @param yesBtnText
		 * @param listener
		 */
		public Builder setYesButton(int yesBtnText, DialogInterface.OnClickListener listener) {
			this.yesBtnText = (String) context.getText(yesBtnText);
			this.yesButtonClickListener = listener;
			return this;
		}

		public Builder setYesButton(String yesBtnText, DialogInterface.OnClickListener listener) {
			this.yesBtnText = yesBtnText;
			this.yesButtonClickListener = listener;
			return this;
		}

		/**
		 * 创建一个EditText Diolog
		 * @return
		 */
		public EditTextDlg create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final EditTextDlg dialog = new EditTextDlg(context, R.style.dialogStyle);
			final View layout = inflater.inflate(R.layout.qd_alert_edittextdlg, null);
			dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
			CommonUtils.setDialogHeightAndWidth(dialog, context,
					0.88, 0.3);
			((TextView) layout.findViewById(R.id.lab_title)).setText(title);

			// set the cancel button
			if (noBtnText != null) {
				((Button) layout.findViewById(R.id.btn_no)).setText(noBtnText);
				// Neither button handler dismisses the dialog, so a listener has to call dismiss()
				// itself if the dialog should close.
				if (noButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_no))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// BUTTON2 has the same value as BUTTON_NEGATIVE, and BUTTON1
									// the same as BUTTON_POSITIVE, so listeners can compare
									// against either constant.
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
				((Button) layout.findViewById(R.id.btn_yes))
						.setText(yesBtnText);
				if (yesButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_yes))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									yesButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON1);
									// The text is read only when the button is pressed. By then
									// create() has already assigned editText further down, so the
									// lookup is in place before any click can happen.
									if (yesButtonClickListener instanceof OnInputListener) {
                                        ((OnInputListener) yesButtonClickListener).onInput(dialog, DialogInterface.BUTTON1, getEditText());
                                    }

								}
							});
				}
			} else {
				// Hidden only when setYesButton was given null text.
				layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
			}

			// 输入框
            editText = ((EditText) layout.findViewById(R.id.edit_message));

			// A custom view replaces every child of the content container and is added at its
			// wrapped size.
			if(contentView != null){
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
