/*
 * Sends problem-feedback log files to a server. It first asks a feedback server for FTP details
 * using the login user kept in SharedFileUtils and stores the reply there. It then uploads the
 * given local files over FTP and reports the outcome through IFeedbackResult. upLoadProblemInfo
 * chains the two steps; each runs on the RxJava io scheduler and is observed on the Android main
 * thread. The upload reads user, password and path back from SharedFileUtils, so it depends on
 * setFtpInfo having run during the fetch. sendParamsToServer and sendParamsToServerOss are
 * separate single posts that turn a server reply into SUCCESS or FAIL.
 */
package com.jallalor.mds.sdk.feedback.utils;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.BaseCallback;
import com.jallalor.mds.sdk.feedback.ConfigProblemFeedback;
import com.jallalor.mds.sdk.feedback.IFeedbackResult;
import com.jallalor.mds.sdk.feedback.OkHttpHelper;
import com.jallalor.mds.sdk.feedback.model.FtpData;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.utils.LogMds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：log上传到服务器
 */


public class LogUpLoadUtils {
    /**
     * Supplies the stored login user, and is where the fetched FTP user, password, upload path and
     * root are written and later read back by the upload step.
     */
    protected SharedFileUtils mSharedFileUtils;
    /**
     * Passed to FTP.uploadMultiFile; null when the one-argument constructor was used.
     */
    private FTP.UploadProgressListener mListener;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();

    private OkHttpHelper okHttpHelper;
    /**
     * Request body for the FTP info call only. The observable from getFtpInfo reads this field
     * when it is subscribed, not when it is built, so a second getFtpInfo call before that
     * replaces what the first one sends.
     */
    private Map<String, Object> params ;

    public LogUpLoadUtils(SharedFileUtils sharedFileUtils) {
        okHttpHelper =  OkHttpHelper.getInstance();
        params = new HashMap<>(1);
        mSharedFileUtils = sharedFileUtils;
    }

    public LogUpLoadUtils(SharedFileUtils sharedFileUtils, FTP.UploadProgressListener listener) {
        mListener = listener;
        okHttpHelper =  OkHttpHelper.getInstance();
        params = new HashMap<>(1);
        mSharedFileUtils = sharedFileUtils;
    }

    /**
     * 功能：日志上传到ftp
     * <p>
     * 参数：
     *
     * @param okResult
     * @param callServiceno
     * @param listfile  sd卡绝对路径
     * @param remote    ftp 上路径
     */
    public void upLoadProblemInfo(final String okResult,
                                  final String callServiceno,
                                  final List<String> listfile,
                                  final String remote,
                                  final IFeedbackResult result) {

        // An empty file list skips both network steps and calls resultCallFunction at once, the
        // same callback a finished upload ends with.
        if (listfile.size() == 0) {
            resultCallFunction(result);
        } else {// 第一步：获取ftp信息
            Observable<FtpData> ftpInfo = getFtpInfo(result);
            // getFtpInfo returns null only when no login user is stored; that is reported as FAIL
            // with "error" before any request is made.
            if (ftpInfo == null) {
                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
                return;
            }
            // onNext runs on the main thread, and the upload it starts moves its own work back
            // onto the io scheduler.
            ftpInfo
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FtpData>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull FtpData ftpData) {
                            // The fetch emits only when the code equals
                            // ConfigProblemFeedback.problem_feedback_success, so this check passes
                            // only if the caller's okResult is that same code; otherwise the code
                            // itself becomes the FAIL content.
                            if (ftpData.getResultcode().equals(okResult)) {// 第二步：上传文件到ftp
                                getResultUpLoadFileFromFtp(callServiceno, listfile, remote, result);
                            } else {
                                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, ftpData.getResultcode());
                            }
                        }

                        // Covers errors in the fetch stream itself; HTTP failures and bad codes
                        // are reported from inside getFtpInfo's callback instead.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    /**
     * 功能：日志上传

     *
     * @param callServiceno
     * @param listfile
     * @param remote
     * @param result
     */
    private void getResultUpLoadFileFromFtp(final String callServiceno,
                                            final List<String> listfile,
                                            final String remote,
                                            final IFeedbackResult result) {
        // Only terminal events matter here: the upload observable emits no items, onComplete means
        // uploadMultiFile returned without throwing, and any exception from the FTP step arrives
        // in onError.
        startUpLoadFileFromFtp(listfile, remote)//2上传文件
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMds.i(TAG, "\u6587\u4ef6\u4e0a\u4f20\u9519\u8bef");
                        // The same fixed text that was just logged is passed as the FAIL content.
                        resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "\u6587\u4ef6\u4e0a\u4f20\u9519\u8bef");
                    }

                    @Override
                    public void onComplete() {
                        LogMds.i(TAG, "\u6587\u4ef6\u4e0a\u4f20\u5b8c\u6210");
                        resultCallFunction(result);
                    }
                });
    }

    // 上传文件到ftp
    private Observable<String> startUpLoadFileFromFtp(final List<String> listfile, final String remote) {
        // Emits no items and completes once uploadMultiFile returns. RxJava's create routes any
        // exception thrown inside subscribe, including one from the FTP upload, to onError.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // Does nothing if the subscriber has already disposed.
                if (!emitter.isDisposed()) {
                    FTP ftp = new FTP(mSharedFileUtils.getFtpUser(),
                            mSharedFileUtils.getFtpPwd(),
                            mSharedFileUtils.getFtpUpLoadPath().substring(6));//去掉ftp://
                    String remotePath = remote;
                    // 上传文件
                    LinkedList<File> filelist = new LinkedList<>();
                    // Each path is wrapped as a File in list order; existence is not checked here.
                    for (String item : listfile) {
                        filelist.add(new File(item));
                    }
                    ftp.uploadMultiFile(filelist, remotePath, mListener);
                    emitter.onComplete();
                }
            }
        });
    }

    // 获取ftp信息
    private Observable<FtpData> getFtpInfo(IFeedbackResult result) {
        // Stored JSON of the logged-in user; an empty or null value returns null so the caller can
        // report failure without sending anything.
        String loginUserStr = mSharedFileUtils.getLoginUser();
        if (TextUtils.isEmpty(loginUserStr)) {
            return null;
        }

        // Parsed with Gson into LoginUser; its username and password become request fields next to
        // the fixed service number.
        final LoginUser loginUser = GsonUtils.fromJson(loginUserStr, LoginUser.class);
        final String url = ConfigProblemFeedback.url_problem;
        // Cleared first because params is a reused field and may still hold an earlier call's
        // entries.
        params.clear();
        params.put("serviceno", ConfigProblemFeedback.SERVICENO_FTP_INFO);
        params.put("username", loginUser.getUsername());
        params.put("password", loginUser.getPassword());
        LogMds.i(TAG, "\u83b7\u53d6ftp\u4fe1\u606f\u8bf7\u6c42\u5f00\u59cb  param");
        // Only the key names are logged, not the values.
        LogMds.i(TAG, params.keySet().toString());
        //创建一个被观察者

        return Observable.create(new ObservableOnSubscribe<FtpData>() {
            @Override
            public void subscribe(final ObservableEmitter<FtpData> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    // The callback keeps the emitter, so the item and completion come from the
                    // HTTP callback rather than from this subscribe method returning.
                    okHttpHelper.post(url,  params, new BaseCallback<FtpData>() {
                        @Override
                        public void onRequestBefore(Request request) {
                            LogMds.i(TAG, "\u83b7\u53d6ftp\u4fe1\u606f\u8bf7\u6c42\u5f00\u59cb");
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            LogMds.i(TAG, "\u83b7\u53d6ftp\u4fe1\u606f\u5931\u8d25");
                            if (result != null)
                                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "\u83b7\u53d6ftp\u4fe1\u606f\u5931\u8d25");
                        }

                        @Override
                        public void onRequestComplete(Response response) {
                            LogMds.i(TAG, "\u83b7\u53d6ftp\u4fe1\u606f\u8bf7\u6c42\u5b8c\u6210");
                        }

                        @Override
                        public void onSuccess(Response response, FtpData ftpData) {
                            // On an HTTP failure or a null body FAIL is reported here, and the
                            // emitter then completes without an item.
                            if (response.isSuccessful() && ftpData != null) {
                                if (ftpData.getResultcode().equals(ConfigProblemFeedback.problem_feedback_success)) {
                                    // Stored before emitting, so the upload that the downstream
                                    // onNext may start reads the new credentials and path.
                                    setFtpInfo(ftpData);
                                    emitter.onNext(ftpData);
                                } else {
                                    resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "\u83b7\u53d6ftp\u4fe1\u606f\u9519\u8bef");
                                }
                            } else {
                                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "\u83b7\u53d6ftp\u4fe1\u606f\u9519\u8bef");
                            }
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            LogMds.i(TAG, "\u83b7\u53d6ftp\u4fe1\u606f\u9519\u8bef:" + e);
                            resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "\u83b7\u53d6ftp\u4fe1\u606f\u9519\u8bef");
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the caller's params to url and reads the reply as FtpData only for its result code.
     * The success code gives SUCCESS, any other code gives FAIL with that code as content, and
     * transport or parse errors give FAIL "error". An unsuccessful response, a null body or a null
     * code reports nothing. The params argument hides the field of the same name, which is left
     * untouched.
     */
    public void sendParamsToServer(final String url, Map<String, Object> params, final IFeedbackResult result) {
        LogMds.i(TAG, "--params--" + params.toString());
        okHttpHelper.post(url,params, new BaseCallback<FtpData>() {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {
                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
            }

            @Override
            public void onSuccess(Response response, FtpData o) {
                try {
                    if (response.isSuccessful() && o != null && o.getResultcode() != null) {
                        if (o.getResultcode().equals(ConfigProblemFeedback.problem_feedback_success)) {
                            resultCallFunctionInfo(result, IFeedbackResult.RESULT.SUCCESS, o.getResultcode());
                        } else {
                            resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, o.getResultcode());
                        }
                    }
                } catch (Exception e) {
                    resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
            }

            @Override
            public void onRequestComplete(Response response) {

            }
        });
    }


    /**
     * Same pattern as sendParamsToServer, but the reply is a BaseHttpRespond and success means
     * getResult equals the literal string "10000". A reply of "10001" gives FAIL with "10001" as
     * content. There is no null guard: a null body or result throws NullPointerException, which
     * the catch turns into FAIL "error". An unsuccessful HTTP status reports nothing.
     */
    public void sendParamsToServerOss(final String url,  Map<String, Object> params, final IFeedbackResult result) {
        okHttpHelper.post(url, params, new BaseCallback<BaseHttpRespond>() {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {
                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
            }

            @Override
            public void onSuccess(Response response, BaseHttpRespond o) {
                try {
                    if (response.isSuccessful()) {
                        if (o.getResult().equals("10000")) {
                            resultCallFunctionInfo(result, IFeedbackResult.RESULT.SUCCESS, o.getResult());
                        } else {
                            resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, o.getResult());
                        }
                    }
                } catch (Exception e) {
                    resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                resultCallFunctionInfo(result, IFeedbackResult.RESULT.FAIL, "error");
            }

            @Override
            public void onRequestComplete(Response response) {

            }
        });
    }

    /**
     * Copies user, password, URL and root into SharedFileUtils, where startUpLoadFileFromFtp reads
     * the first three. It also sets the static ConfigProblemFeedback.remoteRootpath, which every
     * user of that config sees. getData must be non-null; only the FtpData itself is null-checked.
     */
    private void setFtpInfo(FtpData ftpData) {
        if (ftpData != null) {
            mSharedFileUtils.setFtpUser(ftpData.getData().getFtp_user());
            mSharedFileUtils.setFtpPwd(ftpData.getData().getFtp_pwd());
            mSharedFileUtils.setFtpUpLoadPath(ftpData.getData().getFtp_url());
            mSharedFileUtils.setFtpRoot(ftpData.getData().getFtp_root());
            ConfigProblemFeedback.remoteRootpath = ftpData.getData().getFtp_root();//ftp 文件路径
        }
    }

    /**
     * Ignores a null result; otherwise it passes the result's own getUpType value back to it.
     */
    private void resultCallFunction(IFeedbackResult result) {
        if (result != null) {
            result.resultCallFunction(result.getUpType());
        }

    }

    /**
     * Ignores a null result, like resultCallFunction; otherwise it forwards the flag and content
     * together with the result's getUpType.
     */
    private void resultCallFunctionInfo(IFeedbackResult result, IFeedbackResult.RESULT flag, String content) {
        if (result != null) {
            result.resultCallFunctionInfo(flag, content, result.getUpType());
        }

    }

}
