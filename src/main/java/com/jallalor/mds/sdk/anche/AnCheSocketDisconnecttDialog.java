/*
 * Shows a dialog that the user can't cancel, built from a layout resource and a message string
 * resource, with a single confirm button that dismisses it. The static showDisconnectDialog
 * methods create and show a new dialog and store it in mDialog, so closeDialog acts only on the
 * most recently shown one.
 */
package com.jallalor.mds.sdk.anche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.bluetooth.utils.ScreenUtils;

public class AnCheSocketDisconnecttDialog extends Dialog implements View.OnClickListener{

        private Context context;
        private int layoutResId;
        private int theme;
        private int msgResId;


        public AnCheSocketDisconnecttDialog(Context context) {
                super(context);
        }

        /**
         * @param context Context
         * @param theme int
         */
        public AnCheSocketDisconnecttDialog(Context context, int theme) {
                super(context, theme);
                this.context = context;
        }

        /**
         * 构造方法
         * @param context Context
         * @param theme int
         * @param layoutResID int
         */
        public AnCheSocketDisconnecttDialog(Context context, int theme, int layoutResID, int msgResId) {
                super(context, theme);
                this.msgResId = msgResId;
                this.layoutResId = layoutResID;
                this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                //设置dialog的宽和高
                ScreenUtils.setActivityDialogHeightAndWidth(this,context,0.66,0.3);
                //按对话框以外的地方不起作用 按返回键不起作用
                this.setCancelable(false);
                //设置dialog的遮罩
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Lowers the dim applied behind the dialog to 0.2.
                params.dimAmount = 0.2f;
                this.initView();
        }

        /**
         * 初始化界面控件
         */
        private void initView() {
                // The layout must contain button_prompt_yes, lab_title and lab_message;
                // button_prompt_yes is also cast to TextView, so it must be a TextView such as a
                // Button.
                this.setContentView(LayoutInflater.from(this.context).inflate(this.layoutResId, null));
                //确定按钮
                View mYesBtn = this.findViewById(R.id.button_prompt_yes);
                mYesBtn.setOnClickListener(this);
                TextView textView = (TextView) this.findViewById(R.id.lab_title);
                // Title and button text come from fixed string resources; only the message varies.
                textView.setText(R.string.bluetooth_alert_info_caption);
                textView = (TextView) this.findViewById(R.id.lab_message);
                textView.setText(msgResId);
                textView = (TextView) this.findViewById(R.id.button_prompt_yes);
                textView.setText(R.string.bluetooth_confirm);
        }

        /**
         * 监听
         * @param arg0 View
         */
        @Override
        public void onClick(View arg0) {
                // With setCancelable(false) in onCreate, this button is the only way to close the
                // dialog.
                if (arg0.getId() == R.id.button_prompt_yes) {
                        dismiss();
                }
        }
        /**
         * Holds the latest shown dialog; each show replaces the reference.
         */
        private static AnCheSocketDisconnecttDialog mDialog;
        public static void showDisconnectDialog(Activity activity, int msgResId){
                // Uses the default dialog style and the connect-fail layout.
                showDisconnectDialog(activity,R.style.dialog_style,R.layout.an_che_socket_connect_fail_dialog, msgResId);
        }

        public static void showDisconnectDialog(Activity activity,int style,int layoutId, int msgResId){
                mDialog = new AnCheSocketDisconnecttDialog(activity,style,layoutId,msgResId);
                mDialog.show();

        }

        /**
         * 关闭dialogg
         */
        public static void closeDialog(){
                if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                }
        }
}
