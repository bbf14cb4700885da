/*
 * Checks a server update response, shows an update dialog, downloads the offered APK on a
 * background thread into the app's files folder and hands it to the system installer. The
 * constructor reads the response and decides whether a package already on disk matches the offered
 * version (isNeedInStall). checkUpdateInfo must then be called to build the dialog that the
 * handler and click listener use. The confirm button asks for storage permissions, then either
 * installs at once or starts the download. The download thread writes progress, downLoadSize and
 * interceptFlag and posts messages to mHandler, which updates the dialog and starts installation.
 */
package com.belvevia.formaintenance.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateBean;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp;
import com.belvevia.formaintenance.util.NumberUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils;
import com.belvevia.formaintenance.util.permission.listener.PermissionListener;
import com.jallalor.arch.common.interfacedef.IStartActivityAble;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionUpdate {

    /**
     * Request code for the unknown-sources settings screen opened through the owner, so the owner
     * can recognise that result and retry with installApk().
     */
    public static final int RESULT_RETURN_INSTAL = 10001;

    /**
     * Supplies the Context plus startActivity and startActivityForResult, used for every resource,
     * dialog and intent here.
     */
    private IStartActivityAble mOwner;
    /* 下载包安装路径: the app's own files folder, which no other app can write */
    private final String savePath;
    /**
     * A fixed name, so each download overwrites the last package and a later constructor can find
     * it again.
     */
    private final String saveFileName;
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;
    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    /**
     * Percentage written by the download thread and read by mHandler; 1,048,576 of 4,194,304 bytes
     * gives 25.
     */
    private int progress;
    private int downLoadSize;
    /**
     * Set by a cancel click or by network loss; the download loop checks it after each pass and
     * ends.
     */
    private boolean interceptFlag = false;
    private String appVersion;
    private String apkUrl;
    /**
     * Set when the server's isupdate equals 2; cancelling then terminates the application, and the
     * no-network Exit button finishes the activity and the process.
     */
    private boolean limit;
    private String mDescription;

    private CheckUpdateBean checkUpdate;


    private UpDateDialog upDateDialog;

    /**
     * s.getData() must be non-null, since its path, description and version are read here without
     * checks.
     */
    public VersionUpdate(IStartActivityAble owner, CheckUpdateResp s) {
        checkUpdate = s.getData();
        this.mOwner = owner;
        savePath = mOwner.getContext().getFilesDir() + "/updateqxjj/";
        saveFileName = savePath + "formaintenance.apk";
        apkUrl = checkUpdate.getPath();
        // Only the value 2 gives true; any other value, such as 0 or 1, gives false.
        limit = (checkUpdate.getIsupdate() == 2) ? true : false;
        mDescription = checkUpdate.getDescription();
        appVersion = checkUpdate.getVersion();
        //判断是否已经下载完成
        mSharedFileUtils = SharedFileUtils.getInstance(mOwner.getContext());
        File file = new File(saveFileName);
        // A stored package is reused only if the stored download version is non-empty and equals
        // the offered version and the file exists; stored "1.2.0" with offered "1.2.1" clears the
        // stored version, so the package is downloaded again.
        if (TextUtils.isEmpty(mSharedFileUtils.getDownLoadVersion()) || TextUtils.isEmpty(appVersion)
                || !mSharedFileUtils.getDownLoadVersion().equals(appVersion)
                || !file.isFile() || !file.exists()) {
            mSharedFileUtils.setDownLoadVersion("");
        } else {
            // The dialog is then built for direct install, and confirm skips the download.
            isNeedInStall = true;
        }
    }

    /**
     * Holds the version last handed to the installer; installApk(boolean) writes it and the
     * constructor compares against it.
     */
    protected SharedFileUtils mSharedFileUtils;
    /**
     * Field initializers run before the constructor body whatever their position, so this false
     * never overwrites the true set in the constructor.
     */
    private boolean isNeedInStall = false;


    /**
     * Must run before any download or click, because it creates upDateDialog, which mHandler and
     * onClickListener use without null checks.
     */
    public void checkUpdateInfo() {
        String notice = limit ? "关闭" : "稍后再说";
        // mDescription must be non-null; "Fix A\nFix B" becomes two entries.
        String[] descriptions = mDescription.split("\n");
        showNoticeDialog(descriptions, notice);
    }

    /**
     * 展示下载更新信息
     *
     * @param notice 取消按钮文字
     */
    private void showNoticeDialog(String[] descriptions, String notice) {
        String string = mOwner.getContext().getResources().getString(R.string.version_dialog);
        upDateDialog = new UpDateDialog();
        // The dialog receives limit, isNeedInStall and onClickListener; its progress and layout
        // views are the ones changed later.
        upDateDialog.showDialog(mOwner.getContext(),
                checkUpdate.getReleaseTime(),
                string,
                checkUpdate.getVersion(),
                checkUpdate.getFileSize(),
                descriptions,
                notice,
                limit,
                isNeedInStall,
                onClickListener);
    }

    /**
     * 1：下载中； 2：下载结束； 3：无网络；
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the Looper of the thread that built this object, so messages from
            // the download thread are applied to the views on that thread.
            switch (msg.what) {
                case DOWN_UPDATE:
                    // Values come from the shared fields, not the message, so each message shows
                    // the latest figures when it is handled.
                    upDateDialog.progressBar.setProgress(progress);
                    upDateDialog.tvDownloadSize.setText(NumberUtils.parseSizeOfByteToM(downLoadSize) + "/" + NumberUtils.parseSizeOfByteToM(checkUpdate.getFileSize()));
                    upDateDialog.tvProgress.setText(progress + "%");
                    break;
                case DOWN_OVER:
                    upDateDialog.dismissDialog();
                    // Passing through installApk(boolean) stores the version, so a reopened dialog
                    // can offer the package directly.
                    installApk(true);
                    break;
                // Posted on network loss or on an IOException during the download.
                case 3:
                    showNoNetwork();
                    break;
                default:
                    break;
            }
        }
    };

    private void showNoNetwork() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mOwner.getContext());
        // Not cancelable and with only an Exit button, so the user must press it to leave.
        alertBuilder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(mOwner.getContext());
        View v = inflater.inflate(R.layout.version_back, null);// 得到加载view
        alertBuilder.setView(v);
        alertBuilder.setNegativeButton("退出", (dialog, which) -> {
            try {
                if (upDateDialog != null) {
                    upDateDialog.dismissDialog();
                }
                // The cast needs the owner to be an Activity; otherwise the exception is caught
                // and only the update dialog closes.
                if (limit) {
                    ((Activity) mOwner).finish();
                    System.exit(0);
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }
        });
        alertBuilder.create().show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bn_update_finish) {//确定更新
                // Storage permissions are requested before both the install path and the download
                // path.
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                JBTPermissionUtils.checkPermission(mOwner.getContext(), perms, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                        if (isNeedInStall) {
                            installApk(false);
                        } else {
                            // The buttons are swapped for the progress layout before the thread
                            // starts, so the first DOWN_UPDATE finds it visible.
                            upDateDialog.layoutBtns.setVisibility(View.GONE);
                            upDateDialog.layoutDownLoad.setVisibility(View.VISIBLE);
                            downloadApk();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                        Toast.makeText(mOwner.getContext(), "没有授权无法使用该功能", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (v.getId() == R.id.bn_update_cancle || v.getId() == R.id.tvCancelDownLoad) {//取消更新
                // Handles cancel both before and during a download; the flag ends the running loop
                // after its current pass.
                upDateDialog.dismissDialog();
                interceptFlag = true;
                if (limit) {
                    Application app = (Application) mOwner.getContext().getApplicationContext();
                    app.onTerminate();
                }
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Each call starts a new thread running the same Runnable and the same shared fields.
        new Thread(mdownApkRunnable).start();
    }


    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // The content length is the denominator for progress.
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // One level is enough, since getFilesDir creates the files folder itself.
                    file.mkdir();
                }
                // before Android 7 the installer reads the package through a file Uri: others may
                // pass the folder and read the package, only the app writes them
                file.setExecutable(true, false);
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                // Readable by all, matching the executable folder, so the installer can read it
                // through a file Uri.
                apkFile.setReadable(true, false);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    // Network availability is checked before every 1,024-byte read, not only once
                    // at the start.
                    if (NetWorkWhetherConnect.isNetworkAvailable(mOwner.getContext())) {
                        int numread = ins.read(buf);
                        count += numread;
                        downLoadSize = count;
                        // The float cast avoids integer division, which would give 0 until the
                        // last byte.
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // read returns -1 at end of stream; DOWN_OVER is posted and the loop exits
                        // before the streams close.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } else {
                        interceptFlag = true;
                        mHandler.sendEmptyMessage(3);
                    }
                } while (!interceptFlag);// 点击取消就停止下载.
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                 e.printStackTrace();
            } catch (IOException e) {
                 e.printStackTrace();
                // Any I/O failure shows the same no-network dialog as a lost connection.
                mHandler.sendEmptyMessage(3);
            }
        }
    };


    /**
     * 安装APK文件
     */
    public void installApk(boolean isNeedRemmber) {
        File apkFile = new File(saveFileName);
        // Returns silently when no package is on disk, so nothing is recorded.
        if (!apkFile.exists()) {
            return;
        }
        //记录最新版本信息
        mSharedFileUtils.setDownLoadVersion(appVersion);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // From API 24 the file Uri is replaced by a FileProvider content Uri, whose authority
            // must match a provider declared for this app.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = null;
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                contentUri = FileProvider.getUriForFile(mOwner.getContext(), "com.belvevia.formaintenance.fileProvider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // From API 26 an app without unknown-source permission gets a reminder instead;
                // confirming it opens settings, and this call returns without starting the
                // installer.
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean hasInstallPermission = mOwner.getContext().getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {//没有安装权限，弹窗提示去设置
                        PromptDialog.showInstrallReminder(mOwner.getContext(), v -> {
                            int id = v.getId();
                            PromptDialog.dismissDialog();
                            if (id == R.id.buttonYesInstrall) {
                                PromptDialog.dismissDialog();
                                startInstallPermissionSettingActivity();
                            }
                        });
                        return;
                    }
                }
            }
            mOwner.startActivity(intent);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens this app's entry in the unknown-sources setting; the result comes back to the
        // owner with RESULT_RETURN_INSTAL.
        Uri packageURI = Uri.parse("package:" + mOwner.getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mOwner.startActivityForResult(intent, VersionUpdate.RESULT_RETURN_INSTAL);
    }

    /**
     * Unlike installApk(boolean), it uses FileProvider with no API check, does not check that the
     * file exists, and records no version.
     */
    public void installApk() {
        File apkFile = new File(saveFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(mOwner.getContext(), "com.belvevia.formaintenance.fileProvider", apkFile), "application/vnd.android.package-archive");
        mOwner.startActivity(intent);
    }

}
