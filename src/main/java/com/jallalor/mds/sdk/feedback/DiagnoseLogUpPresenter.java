/*
 * Picks one diagnostic log record from the local database, checks that its log file is still on
 * disk, and uploads to object storage either that log (automatic mode) or a zip of the collected
 * attachments (manual mode), under a per-user remote directory. Results go back through
 * IFeedbackResult. instanceOss must run before any upload. getFirstLogInfoFromDb or
 * getRowLogInfoFromDb must fill mDiagnoseLogVehicleInfo and listLogFile before upLoadByAuto or
 * delFile. Manual uploads read listAttachment, which callers fill through getListAttachment. Each
 * upload sets remoteProblemSavePath, and the zip step also sets target; getRemoteProblemSavePath
 * later reads both to report where the files went.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.Context;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.db.DiagnoseLogDbUtils;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;
import com.jallalor.mds.sdk.feedback.utils.LogUpLoadUtils;
import com.jallalor.mds.sdk.oss.OSSClientUtils;
import com.jallalor.mds.sdk.oss.callback.OSSCallbackPut;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.utils.MD5FileNameGenerator;
import com.jallalor.mds.sdk.vin.AntZipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DiagnoseLogUpPresenter {

    // db 正常 1 无log 2 log文件不存在 3 db中内容为空
    public static final int DIAGNOSE_DB_NORMAL = 0;
    public static final int DIAGNOSE_DB_LOG_NAME_NULL = 1;
    public static final int DIAGNOSE_DB_LOG_NOT_EXIST = 2;
    public static final int DIAGNOSE_DB_NULL = 3;

    // up_type 0 自动上传 1 手动上传
    public static final int UP_AUTO = 0;
    public static final int UP_MANUAL = 1;
    /**
     * Stays null until instanceOss runs, and both upload paths dereference it.
     */
    private OSSClientUtils mOSSClientUtils;
    private SharedFileUtils mSharePreHelper;
    private List<String> listLogFile;   //自动上传的log文件
    private List<String> listAttachment;    //手动反馈的附件文件路径
    /**
     * Remote directory prefix ending in a separator, set by upLoadByAuto or upLoadByManual and
     * empty when there was nothing to upload. getFileListRemotePath and getRemoteProblemSavePath
     * put it in front of bare file names.
     */
    private String remoteProblemSavePath;
    /**
     * Local zip path, written by zipFiles on an io thread and read afterwards by
     * getRemoteProblemSavePath for manual uploads.
     */
    private String target;
    private String TAG = this.getClass().getSimpleName();
    private MD5FileNameGenerator md5FileNameGenerator;

    public void instanceOss(Context context) {
        mOSSClientUtils = new OSSClientUtils(context, "http://oss-cn-beijing.aliyuncs.com", "diagnostic-log");
    }

    private DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo;

    private IFeedbackResult mFeedbackResult;

    /**
     * initTime runs first so the date getters work as soon as construction ends; both lists start
     * empty rather than null.
     */
    public DiagnoseLogUpPresenter(SharedFileUtils pSharePreHelper, IFeedbackResult mFeedbackResult) {
        initTime();
        this.mSharePreHelper = pSharePreHelper;
        this.mFeedbackResult = mFeedbackResult;
        logUpLoadUtils = new LogUpLoadUtils(pSharePreHelper);
        listLogFile = new ArrayList<>();
        listAttachment = new ArrayList<>();
    }

    public List<String> getListLogFile() {
        return listLogFile;
    }


    public List<String> getListAttachment() {
        return listAttachment;
    }

    public DiagnoseLogVehicleInfo getDiagnoseLogVehicleInfo() {
        return mDiagnoseLogVehicleInfo;
    }

    /**
     * Loads the record returned by queryFirst, then validates it and refills listLogFile through
     * getQueryStatusDb.
     */
    public int getFirstLogInfoFromDb() {
        mDiagnoseLogVehicleInfo = DiagnoseLogDbUtils.getInstance().queryFirst();
        return getQueryStatusDb();
    }

    public int getRowLogInfoFromDb(long row) {
        mDiagnoseLogVehicleInfo = DiagnoseLogDbUtils.getInstance().queryDataByRow(row);
        return getQueryStatusDb();
    }

    /**
     * listLogFile is cleared first, so it ends with at most one entry: the record's log path, and
     * only when that file exists. A record whose log name is null or whose file is gone is deleted
     * from the database, so the next query moves past it.
     */
    private int getQueryStatusDb() {
        int mDiagnose_db_flag = 0;
        listLogFile.clear();
        if (mDiagnoseLogVehicleInfo != null) {
            String nameLog = mDiagnoseLogVehicleInfo.getNameLog();
            if (nameLog != null) {
                File logFile = new File(nameLog);
                if (!logFile.exists()) {
                    // 先检测，如果不存在log日志，删除这条在数据库中的记录
                    mDiagnose_db_flag = DIAGNOSE_DB_LOG_NOT_EXIST;
                    DiagnoseLogDbUtils.getInstance().delete(mDiagnoseLogVehicleInfo);
                } else {
                    mDiagnose_db_flag = DIAGNOSE_DB_NORMAL;
                    //log文件存在的话
                    listLogFile.add(nameLog);
                }
            } else {
                mDiagnose_db_flag = DIAGNOSE_DB_LOG_NAME_NULL;
                DiagnoseLogDbUtils.getInstance().delete(mDiagnoseLogVehicleInfo);
            }
        } else {
            mDiagnose_db_flag = DIAGNOSE_DB_NULL;
        }
        return mDiagnose_db_flag;
    }

    /**
     * With an empty listLogFile this returns without any callback. Otherwise, for login user U,
     * date dir D and time point T, the prefix is "U/D/Log/T/", and a local file ".../x.log" is
     * stored at "U/D/Log/T/x.log".
     */
    public void upLoadByAuto() {
        if (listLogFile.size() == 0) {
            remoteProblemSavePath = "";
            return;
        } else {
            remoteProblemSavePath = mSharePreHelper.getLoginUserName()
                    + File.separator
                    + mDiagnoseLogVehicleInfo.getNameDateDir()
                    + File.separator
                    + "Log"
                    + File.separator
                    + mDiagnoseLogVehicleInfo.getNameTimePoint()
                    + File.separator;
        }
        // Only the first entry is uploaded; getQueryStatusDb never adds more than one.
        mOSSClientUtils.asyncPutFileSimple(getFileListRemotePath(remoteProblemSavePath, listLogFile.get(0)),
                listLogFile.get(0), new OSSCallbackPut() {
                    @Override
                    public void putSuccess() {
                        mFeedbackResult.resultCallFunction(mFeedbackResult.getUpType());
                    }

                    @Override
                    public void putFail(String msg) {
                        mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, msg, mFeedbackResult.getUpType());
                    }

                    @Override
                    public void putProgress(int up) {
                    }
                });
    }

    /**
     * With no attachments this reports success at once and uploads nothing. Otherwise the prefix
     * becomes user/dirDate/ProblemFeedBack/dirProblem/dirTime/, and zipping and upload continue
     * asynchronously.
     */
    public void upLoadByManual(String dirDate, String dirProblem, String dirTime) {
        if (listAttachment.size() == 0) {
            remoteProblemSavePath = "";
            mFeedbackResult.resultCallFunction(mFeedbackResult.getUpType());
        } else {
            remoteProblemSavePath = mSharePreHelper.getLoginUserName()
                    + File.separator
                    + dirDate
                    + File.separator
                    + "ProblemFeedBack"
                    + File.separator
                    + dirProblem
                    + File.separator
                    + dirTime
                    + File.separator;
            zipAndSendParam(dirTime);
        }
    }

    /**
     * Zipping runs on an io thread and the result arrives on the main thread. A null or empty zip
     * path and an error signal both report a "zip error" failure instead of uploading.
     */
    private void zipAndSendParam(String dirTime) {
        zipFiles(dirTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        if (s != null && !s.equals("")) {
                            sendLoadProblemInfo(s);
                        } else {
                            mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, "zip error", mFeedbackResult.getUpType());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, "zip error", mFeedbackResult.getUpType());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The local zip is deleted only after a successful upload; after a failure it stays in the TMP
     * directory.
     */
    private void sendLoadProblemInfo(final String target) {
        mOSSClientUtils.asyncPutFileSimple(getFileListRemotePath(remoteProblemSavePath, target),
                target, new OSSCallbackPut() {
                    @Override
                    public void putSuccess() {
                        mFeedbackResult.resultCallFunction(mFeedbackResult.getUpType());
                        File file = new File(target);
                        if (file.exists())
                            file.delete();
                    }

                    @Override
                    public void putFail(String msg) {
                        mFeedbackResult.resultCallFunctionInfo(IFeedbackResult.RESULT.FAIL, msg, mFeedbackResult.getUpType());
                    }

                    @Override
                    public void putProgress(int up) {
                    }
                });
    }

    /**
     * Builds the zip lazily: nothing happens until it is subscribed. The zip goes to
     * WorkPath.mLogPath + "/TMP/" + DirTime + ".zip". mkdir creates only the last directory level,
     * so WorkPath.mLogPath must already exist. Attachment paths are copied into an array in list
     * order for makeZip.
     */
    public Observable<String> zipFiles(final String DirTime) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> observableEmitter) throws Exception {
                if (!observableEmitter.isDisposed()) {
                    System.out.println("start zip time=" + System.currentTimeMillis());
                    String ZIP_DIR = WorkPath.mLogPath + "/TMP/";
                    File tmpFile = new File(ZIP_DIR);
                    if (!tmpFile.exists()) {
                        tmpFile.mkdir();
                    }
                    // Stored on the field so getRemoteProblemSavePath can later report the
                    // uploaded zip's remote name.
                    target = ZIP_DIR + DirTime + ".zip";
                    String[] fileNames = new String[listAttachment.size()];
                    for (int i = 0; i < listAttachment.size(); i++) {
                        fileNames[i] = listAttachment.get(i);
                    }
                    try {
                        AntZipUtils.newInstance().makeZip(fileNames, target, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        observableEmitter.onError(new Throwable("zip error"));
                    }
                    System.out.println("end zip time=" + System.currentTimeMillis());
                    observableEmitter.onNext(target);
                    observableEmitter.onComplete();
                } else {
                    observableEmitter.onError(new Throwable("observableEmitter error"));
                }
            }
        });
    }

    private LogUpLoadUtils logUpLoadUtils;

    /**
     * Sends the parameters to Config.NEW_CLIENT_SERVER_BASE through LogUpLoadUtils, which reports
     * to the same IFeedbackResult.
     */
    public void sendParamsToServer(Map<String, Object> params) {
        logUpLoadUtils.sendParamsToServerOss(Config.NEW_CLIENT_SERVER_BASE, params, mFeedbackResult);
    }

    /**
     * In automatic mode this returns the comma-joined remote names of listLogFile. In manual mode
     * it returns the prefix plus the zip's file name; for example, target ".../TMP/T.zip" with
     * prefix "U/D/ProblemFeedBack/P/T/" gives "U/D/ProblemFeedBack/P/T/T.zip". Before any zip has
     * been made it returns "".
     */
    public String getRemoteProblemSavePath(int upType) {
        if (upType == UP_AUTO) {
            return getFileNameFromFilePath(listLogFile);
        } else {
            if (target != null && !target.equals("")) {
                if (target.contains("/")) {
                    return remoteProblemSavePath + target.substring(target.lastIndexOf("/") + 1, target.length());
                } else {
                    return remoteProblemSavePath + target;
                }
            } else {
                return "";
            }
        }
    }

    public long getDiagnoseDbCount() {
        return DiagnoseLogDbUtils.getInstance().getCount();
    }

    /**
     * Deletes each listed log, removes its parent directory if that directory is left empty, and
     * then deletes the current record from the database.
     */
    public void delFile() throws Exception {
        for (int i = 0; i < listLogFile.size(); i++) {
            FileUtil.deleteFileSafely(new File(listLogFile.get(i)));
            delParentDir(listLogFile.get(i));
        }
        DiagnoseLogDbUtils.getInstance().delete(mDiagnoseLogVehicleInfo);
    }

    /**
     * The parent path keeps its trailing slash: "/a/b/c.log" gives "/a/b/". A path with no slash
     * gives an empty path, which is not a directory, so nothing is deleted. The directory is
     * removed only when it has no entries left.
     */
    public void delParentDir(String strFilePath) {
        if (strFilePath.equals(""))
            return;
        String strParentPath = strFilePath.substring(0, strFilePath.lastIndexOf("/") + 1);
        File fileParentPath = new File(strParentPath);
        if (fileParentPath != null && fileParentPath.isDirectory()) {
            if (fileParentPath.listFiles().length == 0) {
                FileUtil.deleteFileSafely(fileParentPath);
            }
        }
    }


    /**
     * Each element contributes the prefix plus the text after its last slash, joined by commas:
     * ["/x/a.log", "/y/b.log"] with prefix P gives "Pa.log,Pb.log". An empty list gives "".
     */
    private String getFileNameFromFilePath(List<String> fileList) {
        StringBuffer mStrFile = new StringBuffer("");
        mStrFile.setLength(0);
        for (int i = 0; i < fileList.size(); i++) {
            mStrFile.append(remoteProblemSavePath);
            mStrFile.append(fileList.get(i).substring(fileList.get(i).lastIndexOf("/") + 1, fileList.get(i).length()));
            if (i < fileList.size() - 1)
                mStrFile.append(",");
        }
        return mStrFile.toString();
    }

    /**
     * Returns null for a null path. A path without a slash is used whole, because lastIndexOf
     * gives -1 and the substring then starts at 0.
     */
    private String getFileListRemotePath(String pathhead, String pathfull) {
        if (pathfull == null)
            return null;
        return pathhead + pathfull.substring(pathfull.lastIndexOf("/") + 1, pathfull.length());
    }

    private SimpleDateFormat dat;
    private SimpleDateFormat time;
    private SimpleDateFormat record;

    /**
     * The three formatters are built once, use the device's default locale, and are reused by the
     * getters below.
     */
    private void initTime() {
        dat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        time = new SimpleDateFormat("HHmmss", Locale.getDefault());
        record = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Formats the current time; for example, the date pattern always yields eight digits, year
     * first.
     */
    public String getDatePoint() {
        Date curDate = new Date(System.currentTimeMillis());
        return dat.format(curDate);
    }

    public String getTimePoint() {
        Date curTime = new Date(System.currentTimeMillis());
        return time.format(curTime);
    }

    public String getRecordTime() {
        Date curDateTime = new Date(System.currentTimeMillis());
        return record.format(curDateTime);
    }
}
