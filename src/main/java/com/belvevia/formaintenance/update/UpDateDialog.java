/*
 * Builds and shows an update prompt for a new version, with its name, size, release time and
 * change notes. Its cancel, update/install and cancel-download controls all report to one caller
 * listener. The dialog and its progress views are kept in fields, and dismissDialog closes the
 * dialog if one was created. Any exception thrown while building it is logged rather than
 * rethrown.
 */
package com.belvevia.formaintenance.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.DimenUtils;
import com.belvevia.formaintenance.util.NumberUtils;
import com.belvevia.formaintenance.util.TimeUtils;

public class UpDateDialog {

    /**
     * Null until showDialog runs, which is why dismissDialog checks it.
     */
    Dialog dialog;

    TextView tvDownloadSize;
    TextView tvProgress;
    RelativeLayout layoutDownLoad;
    LinearLayout layoutBtns;
    ProgressBar progressBar;

    @SuppressLint("SetTextI18n")
    public void showDialog(Context context, long releaseTime, String title, String version, int fileSize, String[] description, String notice, boolean forceUpdate, boolean needinstall,
                           final View.OnClickListener onClickListener) {
        try {
            dialog = new Dialog(context, R.style.promptDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.qd_dialog_update, null);
            // Back presses and outside taps do not close the dialog, so closing is left to code
            // that calls dismiss.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            layoutBtns = view.findViewById(R.id.layoutBtns);
            // 设置下载版本信息
            TextView tvVersionName = view.findViewById(R.id.tvVersionName);
            TextView tvVersionSize = view.findViewById(R.id.tvVersionSize);
            TextView tvReleaseTime = view.findViewById(R.id.tvReleaseTime);
            TextView btnCancle = view.findViewById(R.id.bn_update_cancle);
            TextView btnFinish = view.findViewById(R.id.bn_update_finish);
            TextView tvCancelDownLoad = view.findViewById(R.id.tvCancelDownLoad);
            tvVersionName.setText("版本：" + version);
            tvVersionSize.setText("软件大小：" + NumberUtils.parseSizeOfByteToM(fileSize));
            tvReleaseTime.setText(TimeUtils.longToTime(releaseTime, -1));
            //设置取消按钮
            btnCancle.setText(notice);
            // The flag changes only the button label here; the listener gets the same click either
            // way.
            if (needinstall) {//如果为true代表apk文件已经下载完成，只需要安装
                btnFinish.setText("安装");
            }else {
                btnFinish.setText("立即更新");
            }

            //设置进度信息
            layoutDownLoad = view.findViewById(R.id.layoutDownLoad);
            progressBar = view.findViewById(R.id.progress_load);
            tvProgress = view.findViewById(R.id.tvProgress);
            tvDownloadSize = view.findViewById(R.id.tvDownloadSize);
            // Download text starts at 0M out of the full size as formatted by NumberUtils.
            tvDownloadSize.setText("0M/" + NumberUtils.parseSizeOfByteToM(fileSize));
            // 绑定事件
            btnCancle.setOnClickListener(onClickListener);
            btnFinish.setOnClickListener(onClickListener);
            tvCancelDownLoad.setOnClickListener(onClickListener);

            LinearLayout layoutContext = view.findViewById(R.id.linearUpdateContext);
            // With no notes, the title alone is shown as a single line.
            if (description == null || description.length == 0) {
                layoutContext.addView(DateNow.setUpdateContentText(context, title, context.getResources().getColor(R.color.qd_text_label)));
            } else {
                for (int i = 0; i < description.length; i++) {
                    // Inserting at index i puts the notes in array order ahead of any children the
                    // layout already holds.
                    layoutContext.addView(DateNow.setUpdateContentText(context, description[i], context.getResources().getColor(R.color.qd_text_label)), i);
                }
            }
            // 显示对话框
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            Window window = dialog.getWindow();
            // Removing the decor padding makes the width set below the dialog's real width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 80% of DimenUtils.getDeviceWidth, truncated to an int; for example, 1080
            // gives 864.
            lp.width = (int) (DimenUtils.getDeviceWidth() * 0.8);
            window.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            // Joining with an empty string turns a null message into the text "null" for the log.
            Log.d("updateVersion", e.getMessage() + "");
        }
    }


    public void dismissDialog() {
        if (dialog != null) {
            // The field is not cleared, so later calls dismiss the same dialog again.
            dialog.dismiss();
        }
    }

}
