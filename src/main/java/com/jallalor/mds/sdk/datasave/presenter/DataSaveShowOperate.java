/*
 * Runs one data-save operation at a time for local and server files: deleting local files,
 * deleting server files, uploading files (manually or automatically), listing server files page by
 * page, and downloading chosen server files. A caller first sets the operation with upLoadAuto or
 * one of the dataOperate overloads, then runs run(). run() groups the selected entries by parent
 * folder into mChooseMap and posts a message to MyHandler, which picks the work by reading
 * mOperate. Every path ends in finishOperate, which reports the result to the view callback, hides
 * loading and resets mOperate to DEFAULT. Upload and download records in DataSaveDbUtils are used
 * to skip files that are already uploaded and to clean up after deletes.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.datasave.db.DataSaveDbUtils;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.model.DataSaveSerivceInfoBean;
import com.jallalor.mds.sdk.datasave.model.DataSaveSerivceInfoListBean;
import com.jallalor.mds.sdk.datasave.model.FileDownLoadInfo;
import com.jallalor.mds.sdk.datasave.model.FileUpLoadInfo;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowOperateResult;
import com.jallalor.mds.sdk.feedback.ConfigProblemFeedback;
import com.jallalor.mds.sdk.feedback.IFeedbackResult;
import com.jallalor.mds.sdk.feedback.utils.FTP;
import com.jallalor.mds.sdk.feedback.utils.LogUpLoadUtils;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the presenter contract and also serves as its own callback for feedback results, FTP
 * upload progress and download progress. Because it does this, every asynchronous step returns to
 * this object and changes the same shared fields.
 */
public class DataSaveShowOperate extends DataSaveShowBasePresenter implements IDataSaveShowOperate, IFeedbackResult, FTP.UploadProgressListener, ProgressListener, Runnable {
    private String TAG = getClass().getSimpleName();
    private IDataSaveShowOperateResult mIDataSaveShowOperateResult;

    private SharedFileUtils mSharedFileUtils;
    /**
     * Maps a parent folder path to the selected entries inside it. It is rebuilt by run() and then
     * read by the delete, upload and download steps.
     */
    private Map<String, List<DataSaveMenu>> mChooseMap;
    /**
     * Shared by several methods. The upload chain needs it to stay in place between callbacks so
     * that startUpLoad can resume with the next folder group.
     */
    private Iterator<Map.Entry<String, List<DataSaveMenu>>> iteratorMenu;

    private List<DataSaveMenu> mDataSaveMenuList;
    private List<DataSaveMenu> mDataSaveMenuSerivceList;

    /**
     * Parallel to mDataSaveMenuList: mChoose[i] marks whether entry i is selected.
     * mDataSaveMenuList must have at least as many entries as this array.
     */
    private boolean[] mChoose;
    private int mOperate,mOperateDownload;//删除本地，删除服务器
    /**
     * A single request map that is reused. Each request method clears it before filling it in, so
     * no parameters carry over from an earlier operation.
     */
    private HashMap<String, Object> param;
    private String appId;
    private LogUpLoadUtils logUpLoadUtils;
    private String remouteSavePath, mRemote;
    /**
     * Paging cursor for the server file list. Its starting value NO_MORE makes downLoadInfo finish
     * at once until dataOperate(path, true, ...) sets it to 0.
     */
    private int mNextId=NO_MORE;
    /**
     * Number of download tasks started but not yet finished or failed. onProgress reports
     * completion when it drops to 0.
     */
    private int mDownloadCount;
    private boolean mDownloadFailed;

    private MyHandler myHandler;
    private String mListFileName;

    /**
     * Only this constructor sets the view callback and creates the server list. Code that reads
     * getSystemPath or the activity needs an instance built this way.
     */
    public DataSaveShowOperate(IDataSaveShowOperateResult iDataSaveShowOperateResult, String appId,
                               SharedFileUtils sharedFileUtils) {
        mIDataSaveShowOperateResult = iDataSaveShowOperateResult;
        this.appId = appId;
        mSharedFileUtils = sharedFileUtils;
        mDataSaveMenuSerivceList = new ArrayList<>();
        initMap();
    }

    /**
     * Leaves the view callback and the server list null. The auto-upload path, the null-checked
     * calls in run() and finishOperate, and startUpLoad and setUpLoadParams do not touch the
     * callback.
     */
    public DataSaveShowOperate(String appId, SharedFileUtils sharedFileUtils) {
        this.appId = appId;
        mSharedFileUtils = sharedFileUtils;
        initMap();
    }

    private void initMap() {
        // Handler() with no arguments binds to the Looper of the thread that builds this object,
        // so the handler steps run on that thread.
        myHandler = new MyHandler(this);
        param = new HashMap<String, Object>();
        mChooseMap = new HashMap<String, List<DataSaveMenu>>();
    }

    @Override
    public void upLoadAuto(List<String> filePathList) {
        // Auto upload replaces mDataSaveMenuList with a new list holding only the given paths.
        mOperate = DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO;
        mChooseMap.clear();
        mDataSaveMenuList=new ArrayList<>();
        // Each path must contain a slash. For example, "/sdcard/MDS/log/a.txt" becomes name
        // "a.txt" and parent "/sdcard/MDS/log".
        for(int i=0;i<filePathList.size();i++){
            DataSaveMenu dataSaveMenu=new DataSaveMenu();
            dataSaveMenu.setFile(true);
            String path=filePathList.get(i);
            path = path.replace("//", "/");
            String menuName=path.substring(path.lastIndexOf("/")+1,path.length());
            String parentPath=path.substring(0,path.lastIndexOf("/"));
            dataSaveMenu.setMenuName(menuName);
            dataSaveMenu.setMenuPath(path);
            dataSaveMenu.setMenuParentPath(parentPath);
            mDataSaveMenuList.add(dataSaveMenu);
        }
    }



    /**
     * Only stores the selection and the operation code. The work begins when run() is called.
     */
    @Override
    public void dataOperate(boolean[] choose, List<DataSaveMenu> dataSaveMenuList, int operate) {
        mChooseMap.clear();
        mChoose = choose;
        mDataSaveMenuList = dataSaveMenuList;
        mOperate = operate;
    }

    /**
     * Example: "/storage/0/MDS/log" gives mRemote "/MDS/log/", which is the path from one
     * character before "MDS" onward plus a separator. The path must contain "MDS" after at least
     * one character. Passing firstOperate false keeps the cursor from the previous page.
     */
    @Override
    public void dataOperate(String path,boolean firstOperate,int operate) {
        LogMds.i(TAG,"---other---"+firstOperate);
        mOperateDownload=operate;
        mOperate = DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO;
        mRemote = path.substring(path.indexOf("MDS") - 1, path.length()) + File.separator;
        if(firstOperate){
            mNextId=0;//初始化
        }
    }
    @Override
    public List<DataSaveMenu> getServiceMenuList(){
        return mDataSaveMenuSerivceList;
    }
    /**
     * Walks consecutive entries that share a group key. The key is the parent path for a file and
     * the entry's own path for a folder. It stores the selected files of that run under the key,
     * then recurses from the first entry whose key differs. When the first entry is a file, the
     * first call breaks at once because a file's path is not its parent path, so the real grouping
     * starts in the recursive call.
     */
    private void getChooseList(int index, String lastParentPath) {
        List<DataSaveMenu> chooseMenu = new ArrayList<>();
        String tempParentPath = "";
        int i;
        for (i = index; i < mChoose.length; i++) {
            DataSaveMenu dataSaveMenu = mDataSaveMenuList.get(i);
            if (dataSaveMenu.isFile()) {
                tempParentPath = dataSaveMenu.getMenuParentPath();
            } else {
                tempParentPath = dataSaveMenu.getMenuPath();
            }
            if (!lastParentPath.equals(tempParentPath)) {
                break;
            }
            if(mChoose[i]==true && dataSaveMenu.isFile()) {
                if (mOperate == DATA_SAVE_SHOW_OPERATE_UPLOAD) {
                    FileUpLoadInfo fileUpLoadInfo = new FileUpLoadInfo();
                    fileUpLoadInfo.setName(dataSaveMenu.getMenuName());
                    if (!DataSaveDbUtils.getInstance().isExistUpLoad(fileUpLoadInfo))
                        chooseMenu.add(dataSaveMenu);
                } else if (mOperate == DATA_SAVE_SHOW_OPERATE_DEL_LOCAL_DATA || mOperate == DATA_SAVE_SHOW_OPERATE_DEL_SERVER_DATA) {
                    chooseMenu.add(dataSaveMenu);
                }else if(mOperate==DATA_SAVE_SHOW_OPERATE_DOWNLOAD_FILE) {
                    if (!FileUtil.isFileExist(dataSaveMenu.getMenuPath()))
                        chooseMenu.add(dataSaveMenu);
                }
            }
        }
        // If a later run has the same key, put replaces the earlier list. Only consecutive entries
        // are merged here.
        if (!lastParentPath.equals("")) {
            if(chooseMenu.size()!=0)
                mChooseMap.put(lastParentPath, chooseMenu);
        }
        // Once the loop reaches the end, the call with i equal to the length finds nothing, stores
        // nothing and stops, so the recursion depth is one more than the number of groups.
        if(index<mChoose.length){
            getChooseList(i,tempParentPath);
        }
    }

    /**
     * Same grouping as getChooseList, but every entry is taken and groups with the same key are
     * merged even when they are not adjacent. Example: /a/x, /b/y, /a/z gives /a → [x, z] and /b →
     * [y]. The first call with "" stores nothing and only starts the recursion.
     */
    private void getChooseListForUpLoadAuto(int index, String lastParentPath) {
        List<DataSaveMenu> chooseMenu = new ArrayList<>();
        String tempParentPath = "";
        int i;
        for (i = index; i < mDataSaveMenuList.size(); i++) {
            DataSaveMenu dataSaveMenu = mDataSaveMenuList.get(i);
            if (dataSaveMenu.isFile()) {
                tempParentPath = dataSaveMenu.getMenuParentPath();
            } else {
                tempParentPath = dataSaveMenu.getMenuPath();
            }
            if (!lastParentPath.equals(tempParentPath)) {
                break;
            }
            chooseMenu.add(dataSaveMenu);
        }
        if (!lastParentPath.equals("")) {
            if(chooseMenu.size()!=0) {
                List<DataSaveMenu> groupMenu = mChooseMap.get(lastParentPath);
                if (groupMenu != null)
                    groupMenu.addAll(chooseMenu);
                else
                    mChooseMap.put(lastParentPath, chooseMenu);
            }
        }
        if(index<mDataSaveMenuList.size()){
            getChooseListForUpLoadAuto(i,tempParentPath);
        }
    }

    @Override
    public void run() {
        LogMds.i(TAG, "---mOperate---" + mOperate);
        if (null != mIDataSaveShowOperateResult)
            mIDataSaveShowOperateResult.showLoading();
        if(mOperate==DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO){
            getChooseListForUpLoadAuto(0,"");
        }else {
            if(mOperate!=DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO) {
                // Needs a non-empty mDataSaveMenuList, because the first key comes from entry 0.
                getChooseList(0, mDataSaveMenuList.get(0).getMenuPath());
                if (mChooseMap.size() == 0) {//直接提示成功
                    finishOperate(true);
                }
            }
        }
        // finishOperate may already have reset mOperate to DEFAULT. The handler switches on the
        // field rather than on msg.what, so it works from that reset value.
        myHandler.sendEmptyMessage(mOperate);
    }

    /**
     * Each selected file is deleted from disk and both of its database records are removed before
     * success is reported. Failures of individual deletes are not checked here.
     */
    private void deleteLocal() {
        iteratorMenu = mChooseMap.entrySet().iterator();
        while (iteratorMenu.hasNext()) {
            List<DataSaveMenu> dataSaveMenu = iteratorMenu.next().getValue();
            for (int i = 0; i < dataSaveMenu.size(); i++) {
                String name = dataSaveMenu.get(i).getMenuName();
                String path = dataSaveMenu.get(i).getMenuPath();
                FileUtil.deleteFile(path);
                deleteDb(name, path);
            }
        }
        finishOperate(true);
    }
    /**
     * Builds a comma-separated list of paths relative to the system path, with groups also joined
     * by commas. Example: system path "/sdcard" and file "/sdcard/MDS/a.log" give "/MDS/a.log". It
     * needs the view callback to be set.
     */
    private String getFileNameFromFilePath(){
        StringBuffer stringBuffer=new StringBuffer("");
        stringBuffer.setLength(0);
        iteratorMenu = mChooseMap.entrySet().iterator();
        int pathLength=mIDataSaveShowOperateResult.getSystemPath().length();
        while (iteratorMenu.hasNext()) {
            List<DataSaveMenu> dataSaveMenu = iteratorMenu.next().getValue();
            if(stringBuffer.length()!=0)
                stringBuffer.append(",");
            for (int i = 0; i < dataSaveMenu.size(); i++) {
                String path = dataSaveMenu.get(i).getMenuPath();
                stringBuffer.append(path.substring(pathLength,path.length()));
                if(i<dataSaveMenu.size()-1)
                    stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }
    private void deleteServer() {
        param.clear();
        param.put("serviceno", ConfigProblemFeedback.SERVICENO_DATASAVE_DEL_SERVER_FILE);
        param.put("username", mSharedFileUtils.getLoginUserName());
        param.put("files", getFileNameFromFilePath());

        LogMds.i(TAG, "----param----" + param.toString());
        // The callback is bound to the view's activity. Every outcome of the request ends in
        // finishOperate, so loading is always hidden.
        mOkHttpRequest.post(ConfigProblemFeedback.url_problem, param, new SimpleOkHttpCallback<BaseHttpRespond>(mIDataSaveShowOperateResult.getDataSaveShowFragmentActivity()) {

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                finishOperate(false);
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond baseHttpRespond) {
                super.onSuccess(response, baseHttpRespond);
                // On success every entry of the shown list is removed from the upload and download
                // records, not just the selected ones. A result code other than success is
                // reported as a failure.
                if (baseHttpRespond.getResultcode().equals(ConfigProblemFeedback.problem_feedback_success)) {
                    for (int i = 0; i < mDataSaveMenuList.size(); i++) {
                        String name = mDataSaveMenuList.get(i).getMenuName();
                        String path = mDataSaveMenuList.get(i).getMenuPath();
                        deleteDb(name, path);
                    }
                    finishOperate(true);
                } else {
                    finishOperate(false);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                finishOperate(false);
            }
        });
    }

    /**
     * Removes both the upload record and the download record for the same name and path, so the
     * file is neither skipped as already uploaded nor treated as downloaded.
     */
    private void deleteDb(String name, String path) {
        FileUpLoadInfo fileUpLoadInfo = new FileUpLoadInfo();
        fileUpLoadInfo.setName(name);
        fileUpLoadInfo.setPath(path);
        DataSaveDbUtils.getInstance().delete(fileUpLoadInfo);

        FileDownLoadInfo fileDownLoadInfo = new FileDownLoadInfo();
        fileDownLoadInfo.setName(name);
        fileDownLoadInfo.setPath(path);
        DataSaveDbUtils.getInstance().delete(fileDownLoadInfo);
    }

    /**
     * Stores the next-page cursor before anything else, so even a page with no data moves paging
     * forward. A null data list leaves the shown list unchanged.
     */
    private void parseDownLoadInfoFileList(DataSaveSerivceInfoBean dataSaveSerivceInfoBean) {
        mNextId=dataSaveSerivceInfoBean.getNextid();
        LogMds.i(TAG, "----nNextId----" + mNextId);
        List<DataSaveSerivceInfoListBean> list = dataSaveSerivceInfoBean.getData();
        if(list==null)
            return;
        if(mOperateDownload==DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO_REFRESH) {
            mDataSaveMenuSerivceList.clear();
        }
        String path="";
        // Entries added by this method always end on a file, so the parent path of the last entry,
        // made relative, is the folder of the previous page. A page that continues the same folder
        // therefore does not add a second folder header.
        int length=mDataSaveMenuSerivceList.size();
        if(length!=0) {
             int pathLength=mIDataSaveShowOperateResult.getSystemPath().length();
            path=mDataSaveMenuSerivceList.get(length-1).getMenuParentPath();
            path=path.substring(pathLength,path.length());
        }
        String parentPath = mIDataSaveShowOperateResult.getSystemPath();
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            DataSaveMenu dataSaveMenu = new DataSaveMenu();
            String pathName = list.get(i).getPathname();
            String fileName = list.get(i).getFilename();
            // Items whose full path resolves outside the system path are dropped, as is any item
            // whose canonical path cannot be resolved.
            if (!isInsideFolder(parentPath, parentPath + pathName + fileName)) {
                continue;
            }
            // When the folder changes, a folder entry is added first, and the i-- makes the same
            // item pass again as a file. Example: (/MDS/a/, x), (/MDS/a/, y), (/MDS/b/, z) produce
            // folder a, x, y, folder b, z.
            if(!pathName.equals(path)){
                dataSaveMenu.setFile(false);
                dataSaveMenu.setMenuPath(parentPath + pathName);
                // String.split drops trailing empty strings, so a path ending in a slash still
                // yields the last folder name.
                String[] split=dataSaveMenu.getMenuPath().split("/");
                dataSaveMenu.setMenuName(split[split.length-1]);
                dataSaveMenu.setMenuType(2);
                path=pathName;
                i--;//文件夹还要再走一轮
                mDataSaveMenuSerivceList.add(dataSaveMenu);
            }else {
                dataSaveMenu.setFileType(parseFileSuffix(fileName));
                dataSaveMenu.setFile(true);
                dataSaveMenu.setMenuPath(parentPath + pathName + fileName);
                dataSaveMenu.setMenuName(fileName);
                dataSaveMenu.setMenuType(1);
                dataSaveMenu.setMenuParentPath(parentPath + pathName);
                dataSaveMenu.setUrl(list.get(i).getUrl());
                mDataSaveMenuSerivceList.add(dataSaveMenu);
            }
        }
    }
    private boolean isInsideFolder(String basePath, String targetPath) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(targetPath).getCanonicalPath();
            // Adding the separator stops a sibling with the same prefix from matching. For
            // example, "/sdcard/MDS2/f" is not inside "/sdcard/MDS".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each call fetches one page. The caller asks for the next page again, and getNextId exposes
     * the cursor so it can tell when paging is done.
     */
    private void downLoadInfo() {
        if(mNextId==NO_MORE){
            //已经全部下载完成。正常退出
            finishOperate(true);
            return;
        }
        param.clear();
        param.put("serviceno", ConfigProblemFeedback.SERVICENO_DATASAVE_DOWNLOAD_INFO);
        param.put("username", mSharedFileUtils.getLoginUserName());
        param.put("ftp_path", mRemote);
        param.put("nextid",mNextId);
        LogMds.i(TAG, "----param----" + param.toString());
        mOkHttpRequest.get(ConfigProblemFeedback.url_problem, param, new SimpleOkHttpCallback<DataSaveSerivceInfoBean>(mIDataSaveShowOperateResult.getDataSaveShowFragmentActivity()) {


            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                finishOperate(false);
            }

            @Override
            public void onSuccess(Response response, DataSaveSerivceInfoBean dataSaveSerivceInfoBean) {
                parseDownLoadInfoFileList(dataSaveSerivceInfoBean);
                finishOperate(true);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                finishOperate(false);
            }
        });
    }

    private void setDownLoadTask(DataSaveMenu dataSaveMenu) {
        // Counted before start() so that a progress callback for this task always finds it
        // counted.
        mDownloadCount++;
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(dataSaveMenu.getUrl()).
                setSavePath(dataSaveMenu.getMenuParentPath()).
                setFileName(dataSaveMenu.getMenuName()).
                setProgressListener(DataSaveShowOperate.this);
        LogMds.i(TAG, "---url---" + dataSaveMenu.getUrl() + "----" + dataSaveMenu.getMenuName());
        DownloadTask task = builder.build();
        task.start();
    }

    private void downLoadFile() {
        // Resets only the failure flag. A failure from any task in this batch makes the final
        // result an error.
        mDownloadFailed = false;
        iteratorMenu = mChooseMap.entrySet().iterator();
        while (iteratorMenu.hasNext()) {
            List<DataSaveMenu> dataSaveMenuList = iteratorMenu.next().getValue();
            if (dataSaveMenuList != null) {
                for (int i = 0; i < dataSaveMenuList.size(); i++) {
                    DataSaveMenu dataSaveMenu = dataSaveMenuList.get(i);
                    setDownLoadTask(dataSaveMenu);
                }
            }
        }
    }

    private void upLoad() {
        // Created once and reused. It calls back into this object for progress and results.
        if (logUpLoadUtils == null)
            logUpLoadUtils = new LogUpLoadUtils(mSharedFileUtils, this);
        iteratorMenu = mChooseMap.entrySet().iterator();
        startUpLoad();
    }

    private void startUpLoad() {
        if (iteratorMenu.hasNext()) {
            List<String> logList = new ArrayList<>();
            Map.Entry<String, List<DataSaveMenu>> en = iteratorMenu.next();
            String key = en.getKey();
            // The remote folder comes from the group key the same way as mRemote: from one
            // character before "MDS" onward plus a separator.
            remouteSavePath = key.substring(key.indexOf("MDS") - 1, key.length()) + File.separator;
            List<DataSaveMenu> val = en.getValue();
            if (val != null) {
                for (int i = 0; i < val.size(); i++) {
                    String sorceFile = val.get(i).getMenuPath();
                    logList.add(sorceFile);
                }
            }
            // Uploads one folder group per call. A successful resultCallFunctionInfo calls
            // startUpLoad again, so the groups are sent one after another.
            logUpLoadUtils.upLoadProblemInfo(ConfigProblemFeedback.problem_feedback_success, ConfigProblemFeedback.SERVICENO_DATASAVE_UPLOAD, logList, remouteSavePath, this);
        } else {
            // Reached when all groups have been uploaded, or at once when nothing was selected for
            // auto upload.
            finishOperate(true);
        }
    }

    /**
     * 上传参数
     */
    private void setUpLoadParams() {
        // Tells the server about the uploaded folder. Only auto uploads add the isauto flag.
        param.clear();
        param.put("serviceno", ConfigProblemFeedback.SERVICENO_DATASAVE_UPLOAD);
        param.put("username", mSharedFileUtils.getLoginUserName());
        param.put("vehiclecode", "012345678901234567");
        param.put("version", "V1.0.0");
        param.put("ftp_path", remouteSavePath);
        if(mOperate==DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO){
            param.put("isauto", 1);
        }
        logUpLoadUtils.sendParamsToServer(ConfigProblemFeedback.url_problem, param, this);
    }

    @Override
    public int getUpType() {
        return mOperate;
    }

    /**
     * Only a manual upload sends the parameter request here. An auto upload does not call
     * setUpLoadParams from this callback.
     */
    @Override
    public void resultCallFunction(int type) {
        if (type == DATA_SAVE_SHOW_OPERATE_UPLOAD)
            setUpLoadParams();
    }

    /**
     * Success of either upload kind moves on to the next folder group. Any failure ends the whole
     * operation with an error.
     */
    @Override
    public void resultCallFunctionInfo(RESULT result, String msg, int type) {
        if (result == RESULT.SUCCESS) {
            if (type == DATA_SAVE_SHOW_OPERATE_UPLOAD||type==DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO)
                startUpLoad();
        } else {
            LogMds.i(TAG, "-----failed----" + msg);
            finishOperate(false);
        }

    }

    /**
     * An inner class, so it reads the outer mOperate and calls the outer methods directly.
     */
    class MyHandler extends Handler {
        private DataSaveShowOperate mDataSaveShowOperate;

        public MyHandler(DataSaveShowOperate dataSaveShowBasePresenter) {
            mDataSaveShowOperate = new WeakReference<DataSaveShowOperate>(dataSaveShowBasePresenter).get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (mOperate) {
                case DATA_SAVE_SHOW_OPERATE_DEL_LOCAL_DATA://0删除本地文件
                    deleteLocal();
                    break;
                case DATA_SAVE_SHOW_OPERATE_DEL_SERVER_DATA://删除服务器文件
                    deleteServer();
                    break;
                case DATA_SAVE_SHOW_OPERATE_UPLOAD://日志上传
                    upLoad();
                    break;
                case DATA_SAVE_SHOW_OPERATE_DOWNLOAD_INFO://ftp信息下载
                    downLoadInfo();
                    break;
                case DATA_SAVE_SHOW_OPERATE_DOWNLOAD_FILE:
                    downLoadFile();
                    break;
                case DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO://自动上传上传日志
                    upLoad();
                    break;
            }
        }
    }

    /**
     * Deletes the local source files only after a successful auto upload. Only entries that are
     * regular files are removed.
     */
    private void finishOperate(boolean isSuccess) {
        if (isSuccess) {
            if(mOperate!=DATA_SAVE_SHOW_OPERATE_UPLOAD&&mOperate!=DATA_SAVE_SHOW_OPERATE_DEL_SERVER_DATA&&mOperate!=DATA_SAVE_SHOW_OPERATE_DOWNLOAD_FILE) {
                if(mOperate==DATA_SAVE_SHOW_OPERATE_UPLOAD_AUTO){
                    //自动上传把原本的文件删除掉
                    if(mDataSaveMenuList!=null){
                        for(int i=0;i<mDataSaveMenuList.size();i++){
                            File file=new File(mDataSaveMenuList.get(i).getMenuPath());
                            if(file!=null&&file.isFile()){
                                FileUtil.deleteFileSafely(file);
                            }
                        }
                    }
                }
            }
            // The view callback receives the operation code before it is reset. mOperate must be
            // reset to DEFAULT last, after both callbacks.
            if (mIDataSaveShowOperateResult != null) {
                mIDataSaveShowOperateResult.onSuccessResult(null, mOperate);
            }
        } else {
            if (mIDataSaveShowOperateResult != null)
                mIDataSaveShowOperateResult.onErrorResult(null, mOperate);
        }
        if (null != mIDataSaveShowOperateResult) {
            mIDataSaveShowOperateResult.hideLoading();
        }
        mOperate = DEFAULT;
    }

    /**
     * The status strings are compared by reference, not with equals.
     */
    @Override
    public void onUploadProgress(String currentStatus, long downProcess, File file) {
        LogMds.i(TAG, "-----onUploadProgress-----" + currentStatus);
        // The upload record saved here is what getChooseList later checks by name to skip files
        // that were already uploaded.
        if (currentStatus == "ftp文件上传成功") {//上传成功保存文件到数据库
            if(file!=null) {
                LogMds.i(TAG, "-----onUploadProgress-----" + file.getName());
                FileUpLoadInfo fileUpLoadInfo = new FileUpLoadInfo();
                fileUpLoadInfo.setName(file.getName());
                fileUpLoadInfo.setPath(file.getPath());
                DataSaveDbUtils.getInstance().save(fileUpLoadInfo);
            }
        } else if (currentStatus == "ftp文件上传失败") {
            if(file!=null)
                LogMds.i(TAG, "-----onUploadProgress-----" + file.getName());
        }
    }

    /**
     * Returns NO_MORE when there are no more pages of the server list.
     */
    @Override
    public int getNextId() {
        return mNextId;
    }

    @Override
    public void onProgress(Progress progress) {
        // Status 4 counts a failed download and 5 a finished one; both lower the outstanding
        // count. A failure ends with finishOperate(false) once the count hits 0.
        if(progress.status==Progress.ERROR){
            mDownloadFailed = true;
            mDownloadCount--;
            LogMds.i(TAG, "-----download----error" + progress.fileName);
        }
        if(progress.status==Progress.FINISH){
            LogMds.i(TAG, "-----download----finish");
            // The saved download record uses the name and path reported by the task. getChooseList
            // skips any file that already exists at its local path.
            FileDownLoadInfo fileDownLoadInfo=new FileDownLoadInfo();
            fileDownLoadInfo.setName(progress.fileName);
            fileDownLoadInfo.setPath(progress.filePath);
            DataSaveDbUtils.getInstance().save(fileDownLoadInfo);
            mDownloadCount--;
        }
        // Example: 3 tasks where one fails. The count goes from 3 to 0 over the three callbacks,
        // and finishOperate(false) runs once, at 0.
        if(mDownloadCount==0)
            finishOperate(!mDownloadFailed);
    }
}
