/*
 * Runs an update chain each time the alarm broadcast arrives, acting as the view and progress
 * listener for several presenters whose callbacks start the next step. It first checks for a newer
 * client APK: a successful check installs an already downloaded copy or downloads and then
 * installs it, while a failed check moves on to fetching vehicle data. Once vehicle data is
 * fetched or unchanged, it requests the menu and downloads the menu archive when the server's menu
 * version differs from the stored one. A finished menu download stores that version, reloads local
 * vehicle groups and queues downloads for every vehicle in the "汽车诊断" group. State set in
 * onReceive and filled in by earlier callbacks is read by later ones, so the steps rely on
 * arriving in this order.
 */
package com.jallalor.mds.sdk.alarmdown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.common.utils.VersionUtils;
import com.jallalor.mds.sdk.download.ZipInfo;
import com.jallalor.mds.sdk.download.mdsframe.DownloadMdsFramePresenter;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.presenter.DownloadMenuPresenter;
import com.jallalor.mds.sdk.presenter.DownloadVehiclePresenter;
import com.jallalor.mds.sdk.presenter.GetNetVehicleDataPresenter;
import com.jallalor.mds.sdk.presenter.IDownloadMenuPresenter;
import com.jallalor.mds.sdk.presenter.LoadLocalVehicleGroupDataPresenter;
import com.jallalor.mds.sdk.settings.presenters.CheckApkUpdatePresenter;
import com.jallalor.mds.sdk.settings.views.ICheckApkUpdateView;
import com.jallalor.mds.sdk.view.IDownloadMenuView;
import com.jallalor.mds.sdk.view.IGetNetVehicleDataView;
import com.jallalor.mds.sdk.view.ILoadLocalVehicleGroupView;
import com.jallalor.mds.sdk.vin.AlarmManagerUtil;
import com.jallalor.mds.sdk.widget.CustomProgress;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ResourceUpdateReceiver.java
 * @Description: 闹钟服务接收类
 */
public class ResourceUpdateReceiver extends AlarmManagerUtil.AlarmReceiver implements
        ICheckApkUpdateView, IGetNetVehicleDataView, IDownloadMenuView, ProgressListener,
        ILoadLocalVehicleGroupView {

    private Context mContext;
    private CheckApkUpdatePresenter mCheckApkUpdatePresenter;
    private String mClientAppId;
    private SharedFileUtils mSharedFileUtils;
    private CheckApkUpdateBean mApkUpdateBean;
    private GetNetVehicleDataPresenter mGetNetVehicleDataPresenter;
    private IDownloadMenuPresenter mDownloadMenuPresenter;
    /**
     * Server menu version held from downloadMenuResult until the menu download finishes; it is
     * written to shared storage only in downloadMenuFinish.
     */
    private int mMenuSecondVersion;
    private int mMenuMasterVersion;
    private DownloadTask mDownloadTask;
    private DownloadMdsFramePresenter mDownloadMdsFrame;
    private List<VehicleGroup> mUpdateVehicleGroups;
    /**
     * Vehicle items for the current download run, rebuilt by initData and read by index in the
     * Handler-driven steps of startDownloadAllHandler.
     */
    private List<DownloadVehicleData> listUiContent = new ArrayList<>();

    private static final int MSG_DOWNLOAD_ITEM = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the receiver, so
     * each queued download step runs there; msg.arg1 carries the index of the next item.
     */
    private Handler mDownloadAllHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_ITEM:
                    startDownloadAllHandler(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras are kept in fields because every later presenter callback reads the client
        // id and the shared-file storage.
        String sharedFileName = intent.getStringExtra("sharedFileName");
        mClientAppId = intent.getStringExtra("clientAppId");
        mSharedFileUtils = SharedFileUtils.getInstance(context, sharedFileName);
        this.mContext = context;

        ToastUtils.show(context, "时间到了！！", Toast.LENGTH_SHORT);

        // 获取网络APK版本信息
        mCheckApkUpdatePresenter = new CheckApkUpdatePresenter(this);
        mCheckApkUpdatePresenter.checkApkUpdate(Config.CLIENT_SERVER_URL, mClientAppId,
                Config.MDS_SM_QUERY_CLIENT_VERSION_NEW, "0");
        mUpdateVehicleGroups = new ArrayList<>();
    }

    @Override
    public SharedFileUtils getSharedFileUtils() {
        return mSharedFileUtils;
    }

    /**
     * 检测APK更新结果
     *
     * @param isSuccess
     * @param apkUpdateBean
     */
    @Override
    public void checkApkUpdateResult(boolean isSuccess, CheckApkUpdateBean apkUpdateBean) {
        // Kept in a field because onProgress later reads its version to record which APK finished
        // downloading.
        mApkUpdateBean = apkUpdateBean;

        if (isSuccess) {
            String downloadVersion = mSharedFileUtils.getDownloadVersion();
            // The file name is the part after the last slash, e.g. a path ending "dir/app.apk"
            // gives "app.apk"; a path with no slash gives lastIndexOf -1, so substring(0) keeps
            // the whole path.
            int position = mApkUpdateBean.getPath().lastIndexOf("/");
            String fileName = mApkUpdateBean.getPath().substring(position + 1);
            // A stored download version equal to the server version means this APK was already
            // fully downloaded, so it is installed without fetching it again.
            if (downloadVersion != null && downloadVersion.equals(mApkUpdateBean.getVersion())) {
                ToastUtils.show(getActivity(), "已下载直接安装。", Toast.LENGTH_SHORT);
                installNewAPK(fileName);
            } else {
                ToastUtils.show(getActivity(), "开始下载apk。", Toast.LENGTH_SHORT);
                downLoadNow(apkUpdateBean, fileName);
            }
        } else {
            // The vehicle data and menu chain continues only when the APK check reports failure; a
            // successful check ends in a download or install instead.
            mGetNetVehicleDataPresenter = new GetNetVehicleDataPresenter(this);
            mGetNetVehicleDataPresenter.getNetVehicleData(mSharedFileUtils.getNetVehicleDataMd5(),
                    Config.CLIENT_SERVER_URL_New, mClientAppId);
        }
    }

    /**
     * 下载最新的APK
     *
     * @param apkUpdateBean
     */
    private void downLoadNow(CheckApkUpdateBean apkUpdateBean, String fileName) {
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(apkUpdateBean.getPath())
                .setSavePath(WorkPath.mDownloadPath)
                .setFileName(fileName)
                .setProgressListener(this);
        mDownloadTask = builder.build();

        // When the task built for this URL already reports FINISH, restart() is called instead of
        // start() so the file is fetched again.
        if (mDownloadTask.progress.status == Progress.FINISH) {
            mDownloadTask.restart();
        } else {
            mDownloadTask.start();
        }
    }

    @Override
    public Activity getActivity() {
        return (Activity) mContext;
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returns the dialog from CustomProgress.show, built on the stored context with the update
        // message.
        return CustomProgress.show(mContext, "正在更新程序...", false, false, null);
    }

    protected void installNewAPK(String fileName) {
        MyAccessibilityService.INVOKE_TYPE = 2;
        File file;
        String filePath = WorkPath.mDownloadPath + File.separator + fileName;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        file = new File(filePath);
        if (file.exists()) {
            // On SDK 24 and above this file URI is replaced by a content URI from FileProvider,
            // and read permission is granted to the installer.
            Uri uri = Uri.parse("file://" + filePath);
            // From Android 7 a file:// URI in an intent throws; the installer reads the APK through
            // the app's FileProvider instead.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(mContext, "com.belvevia.formaintenance.fileProvider", file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            getActivity().startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), "找不到安装文件");
            // Clearing the recorded version means a later alarm no longer matches the server
            // version and downloads the APK again instead of trying to install a missing file.
            mSharedFileUtils.setDownloadVersion("");
        }
    }

    /**
     * 获取网络车辆信息结果
     * 是否用去更新菜单
     *
     * @param result 0:数据获取不成功(检验码获取失败)
     *               1:有更新，则更新数据库文件
     *               2:md5认证一致不更新
     */
    @Override
    public void getNetVehicleDataResult(int result, List<VehicleData> datas) {
        // Both a fresh download and an unchanged MD5 lead on to the menu request; any other result
        // ends the chain for this alarm.
        switch (result) {
            case IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_SUCCESS:
            case IGetNetVehicleDataView.GET_NET_VEHICLE_DATA_NO_UPDATE:
                mDownloadMenuPresenter = new DownloadMenuPresenter(this);
                mDownloadMenuPresenter.downloadMenu(Config.CLIENT_SERVER_URL_New, mClientAppId);
                break;
            default:
                break;
        }
    }

    /**
     * 下载菜单结果
     * 菜单版本与本地不一致时下载新菜单
     *
     * @param result   为0或2时不做操作直接返回
     * @param tagValue
     */
    @Override
    public void downloadMenuResult(int result, DownloadMenuBean tagValue) {
        // 下载菜单结果
        switch (result) {
            case IDownloadMenuView.INCREMENTAL_UPATE:
            case IDownloadMenuView.NO_UPDATE:
                break;
            default:
                // Any result other than the two update flags above is read as a full menu
                // response; master 3 and second 7 would be sent on as the menu version "3&#7".
                mMenuMasterVersion = tagValue.getMasterversion();
                mMenuSecondVersion = tagValue.getSecondversion();
                int menuMasterVersion = mSharedFileUtils.getMenuMasterVersion();
                int menuSecondVersion = mSharedFileUtils.getMenuSecondVersion();
                // A change in either part triggers a download, so master 3 stored with second 6
                // against 3 and 7 from the server still fetches the menu.
                if (menuMasterVersion != mMenuMasterVersion ||
                        menuSecondVersion != mMenuSecondVersion) {
                    String menuVerison = mMenuMasterVersion + "&#" + mMenuSecondVersion;
                    String url = tagValue.getUrl();
                    ZipInfo zipInfo = new ZipInfo();
                    zipInfo.setDownloadUrl(tagValue.getUrl());
                    zipInfo.setTargetpath(WorkPath.mMenuPath);
                    zipInfo.setMenuVersion(menuVerison);
                    // The zip name is the URL text after its last slash, and the archive is
                    // downloaded into the download folder before being passed on to the menu
                    // folder path.
                    zipInfo.setZipname(url.substring(url.lastIndexOf("/") + 1, url.length()));
                    Intent intent = new Intent();
                    intent.putExtra("Zipname", zipInfo.getZipname());
                    intent.putExtra("DownloadUrl", zipInfo.getDownloadUrl());
                    intent.putExtra("targetpath", zipInfo.getTargetpath());
                    mDownloadMdsFrame = new DownloadMdsFramePresenter(
                            zipInfo.getZipname(),
                            WorkPath.mDownloadPath,
                            zipInfo.getTargetpath(),
                            zipInfo.getDownloadUrl(),
                            this);
                    mDownloadMdsFrame.startDownload();
                }
                break;
        }
    }

    /**
     * 进度回调
     *
     * @param progress 进度参数
     */
    @Override
    public void onProgress(Progress progress) {
        // Progress is routed by URL text, and the menu check comes first, so a URL containing both
        // "menu" and "apk" is handled as a menu download; errors on URLs without "menu" are
        // ignored.
        switch (progress.status) {
            case Progress.ERROR:
                if (progress.url.contains("menu")){
                    downloadMenuFinish(false);
                }
                break;

            case Progress.FINISH:
                if (progress.url.contains("menu")){
                    downloadMenuFinish(true);
                }else if (progress.url.contains("apk") || progress.url.contains("APK")) {
                    ToastUtils.show(getActivity(), "apk下载完成。", Toast.LENGTH_SHORT);
                    // Recording the version before installing lets the next alarm go straight to
                    // installNewAPK when the server version is unchanged.
                    mSharedFileUtils.setDownloadVersion(mApkUpdateBean.getVersion());
                    installNewAPK(progress.fileName);
                } else {
                    ToastUtils.show(getActivity(), "完成一个诊断程序下载。", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 菜单下载完成后，读取本地车型列表信息
     * @param isOK
     */
    private void downloadMenuFinish(boolean isOK) {
        // On failure the stored menu version stays old, so the next downloadMenuResult still sees
        // a mismatch and downloads the menu again.
        if (isOK){
            mSharedFileUtils.setMenuMasterVersion(mMenuMasterVersion);
            mSharedFileUtils.setMenuSecondVersion(mMenuSecondVersion);
            loadLocalVehicleGroupData();
        }
    }

    /**
     * 读取本地车型分组信息
     */
    private void loadLocalVehicleGroupData() {
        LoadLocalVehicleGroupDataPresenter presenter = new LoadLocalVehicleGroupDataPresenter(this);
        presenter.loadLocalVehicleGroup();
    }

    @Override
    public void loadLocalVehicleGroupResult(boolean result, List<VehicleGroup> localData) {
        mUpdateVehicleGroups.clear();
        mUpdateVehicleGroups.addAll(localData);

        List<VehicleData> cars = new ArrayList<>();
        // If several groups carry the caption, the last one wins; if none does, cars stays empty
        // and no vehicle download is queued.
        for (int i = 0; i < mUpdateVehicleGroups.size(); i++) {
            if (mUpdateVehicleGroups.get(i).getCaption().equals("汽车诊断")) {
                cars = mUpdateVehicleGroups.get(i).getVehicleDatas();
            }
        }

        initData(cars);
    }

    /**
     * 处理下载的进度消息
     *
     * @param datas
     */
    private void initData(List<VehicleData> datas) {
        listUiContent.clear();
        OkHttpDownloadDB db = OkHttpDownloadDB.getInstance();
        for (VehicleData data : datas) {
            DownloadVehicleData uiContent = new DownloadVehicleData(data);
            // Saved progress is looked up by vehicle number; when checkVersionNew returns true for
            // the saved fileVersion against the server maxver, the record is deleted so the item
            // carries no progress, otherwise the saved progress is attached.
            Progress progress = db.get(data.getVehiclenum());
            if (progress != null) {
                if (VersionUtils.checkVersionNew(progress.fileVersion, data.getMaxver())) {
                    db.delete(data.getVehiclenum());
                } else {
                    uiContent.setProgress(progress);
                }
            }
            listUiContent.add(uiContent);
        }

        startDownloadAll();
    }

    /**
     * 请求下载车型诊断程序
     */
    private void startDownloadAll() {
        // A network result of 0 ends the run before the toast and before any item is queued.
        if (NetWorkUtils.isNetworkAvailable(getActivity()) == 0) return;

        ToastUtils.show(getActivity(), "开始下载诊断程序！！", Toast.LENGTH_SHORT);
        startDownloadAllHandler(0);
    }

    private void startDownloadAllHandler(int idx) {
        OkHttpDownloadManager manager = OkHttpDownloadManager.getInstance();
        // Each step schedules the next index 100 ms ahead before handling its own item; with three
        // items, steps 0, 1 and 2 each start one download and step 3 fails this check and ends the
        // chain.
        if (idx < listUiContent.size()) {
            Message msg = new Message();
            msg.what = MSG_DOWNLOAD_ITEM;
            msg.arg1 = idx + 1;
            mDownloadAllHandler.sendMessageDelayed(msg, 100);
            // DownloadVehicleData items are read here as VehicleData, the type the manager and
            // presenter lookups take.
            VehicleData car = listUiContent.get(idx);
            DownloadTask task = manager.getDownloadTask(car.getVehiclenum());
            // No existing task for this vehicle number means a fresh download request through
            // DownloadVehiclePresenter; an existing task is rewired to this listener so its FINISH
            // reaches onProgress.
            if (task == null) {
                new DownloadVehiclePresenter(getActivity(), this).downloadVehicle(car,
                        Config.CLIENT_SERVER_URL_New, mClientAppId, true);
            } else {
                task.setProgressListener(this);
                // Paused or unstarted tasks resume with start(), failed ones begin again with
                // restart(), and tasks in any other state, such as already running, are left
                // alone.
                switch (task.progress.status) {
                    case Progress.PAUSE:
                    case Progress.NONE:
                        task.start();
                        break;

                    case Progress.ERROR:
                        task.restart();
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * The remaining view callbacks are left empty, so these notifications from the presenters have
     * no effect in this receiver.
     */
    @Override
    public void loginAgain() {

    }

    @Override
    public void showLoadProgress() {

    }

    @Override
    public void LoadProgressDismiss() {

    }
}
