/*
 * An activity shown as a dialog that downloads an update package with resumable progress, shows
 * the percentage and lets the user pause or install. initView sizes the window, blocks dismissal
 * by outside touch and attaches an UpdateClientPresenter. initData takes the file name from the
 * url extra, prepares the download folder and asks the presenter to start from the saved offset.
 * The presenter's onSuccess results carry a map with allTotal and currentShowFragment, which
 * drives the text and the bar. The saved offset in mSharedFileUtils persists between runs: pause
 * and onDestroy store the current count, install resets it to zero, and initData resets it once it
 * reaches the full size.
 */
package com.belvevia.formaintenance.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.persenter.UpdateClientPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.FileUtil;
import com.belvevia.formaintenance.util.LogMds;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UpdateLoadingDialog extends BaseActivity implements IMvpView {
    private static String TAG = UpdateLoadingDialog.class.getName();
    private UpdateClientPresenter presenter;
    private ProgressBar progressBar;
    private TextView txtProgress;
    private Button btnupdate, btnreload;
    private String url, mPath;
    private String PageName;

    /**
     * Latest progress map from the presenter. It stays null until the first onSuccess, and the
     * pause and destroy paths check for that before reading it.
     */
    private Map<String, Long> param;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(com.belvevia.formaintenance.R.layout.activity_update_loading_dialog);
        btnupdate = (Button) findViewById(com.belvevia.formaintenance.R.id.btnupdate);
        btnreload = (Button) findViewById(com.belvevia.formaintenance.R.id.btnreload);
        txtProgress = (TextView) findViewById(com.belvevia.formaintenance.R.id.txtProgress);
        progressBar = (ProgressBar) findViewById(com.belvevia.formaintenance.R.id.progressBar);
        CommonUtils.setActivityDialogHeightAndWidth(this, this, Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);
        this.setFinishOnTouchOutside(false); //设置窗口外触摸无效
        presenter = new UpdateClientPresenter();
        basePresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // A saved offset at or above the full size, such as the one onError leaves, means there is
        // nothing to resume. The offset is reset to zero, which also triggers the folder wipe
        // below.
        if (mSharedFileUtils.getOldApkSize() >= mSharedFileUtils.getApkSize()) {
            mSharedFileUtils.setOldApkSize(0L);
        }
        // The url extra must be present. The package name is everything after the last slash, so
        // a/b/app.apk gives app.apk; a url without a slash keeps the whole string, because
        // lastIndexOf returns -1.
        url = (String) this.getIntent().getExtras().get("url");
        int index = url.lastIndexOf("/");
        PageName = url.substring(index + 1);
        mPath = Config.MDS_PATH + "download/";
        File fil = new File(mPath);
        // The download folder is cleared and then recreated before each start from 0.
        if (fil.exists() && mSharedFileUtils.getOldApkSize() == 0) {
            FileUtil.deleteFileS(fil);
        }
        if (!fil.exists()) {
            fil.mkdir();
        }

        // The presenter receives both the saved offset and the full size, so it can resume rather
        // than restart.
        presenter.ProgressBar_presenter(url, mPath, mSharedFileUtils.getOldApkSize(), mSharedFileUtils.getApkSize());
    }

    @Override
    public void setListener() {
        btnupdate.setOnClickListener(this);
        btnupdate.setText("安装");
        btnreload.setOnClickListener(this);
        btnreload.setText("暂停");
    }

    @Override
    public void onError(String message, int code) {
        // Setting the saved offset equal to the full size makes the next initData reset it to
        // zero, so a failed download restarts from scratch.
        mSharedFileUtils.setOldApkSize(mSharedFileUtils.getApkSize());
    }

    @Override
    public void onSuccess(Object o) {
        param = (HashMap<String, Long>) o;
        String s = UpdateLoadingDialog.getProgressTxt(param);
        txtProgress.setText(s);
        progressBar.setProgress(getProgressInt(param, progressBar.getMax()));
        // Install is enabled only when the formatted text is exactly 100%. Under the #.#% pattern
        // a ratio that rounds up also qualifies: 0.9996 formats as 100%, while 0.9994 gives 99.9%.
        if (s.equals("100%"))
            btnupdate.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == com.belvevia.formaintenance.R.id.btnupdate) {//安装
            // The offset is cleared before installing, so a later run starts a fresh download.
            mSharedFileUtils.setOldApkSize(0L);
            CommonUtils.installDownload(this, PageName, mPath);
            finish();
        } else if (id == com.belvevia.formaintenance.R.id.btnreload) {//暂停
            // The bytes received so far become the resume offset; cancleDown then stops the
            // transfer through OkHttpHelper.
            if (param != null)
                mSharedFileUtils.setOldApkSize(param.get("currentShowFragment"));
            OkHttpHelper.getInstance();
            OkHttpHelper.cancleDown();
        }
    }

    /**
     * Formats the ratio with at most one decimal place: 512 of 2048 gives 25%, and 1 of 3 gives
     * 33.3%. An allTotal of zero returns 0% instead of dividing. Both keys must be present,
     * because their Long values are unboxed.
     */
    public static String getProgressTxt(Map<String, Long> map) {
        String progress = "0%";
        if (map.get("allTotal") != 0) {
            double abs = 1.0d * map.get("currentShowFragment") / map.get("allTotal");
            progress = new DecimalFormat("#.#%").format(abs);
        }
        return progress;
    }

    public static int getProgressInt(Map<String, Long> map, int MAX) {
        // Scales the ratio to the bar's maximum and truncates it, so MAX 100 with 1 of 3 gives 33.
        // A total of zero or less gives 0.
        return map.get("allTotal") > 0 ? ((int) (MAX * map.get("currentShowFragment") * 1.0 / map.get("allTotal"))) : 0;

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an unfinished download records its position, so a later start can resume from it.
        if (param != null && mSharedFileUtils.getOldApkSize() < mSharedFileUtils.getApkSize())
            mSharedFileUtils.setOldApkSize(param.get("currentShowFragment"));//记录停止的长度
        LogMds.d(TAG, "==oldcurrent=" + mSharedFileUtils.getOldApkSize());
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不执行父类点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning false without calling super means the back key does not close this screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
