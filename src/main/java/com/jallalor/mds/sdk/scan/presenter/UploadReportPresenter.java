/*
 * Uploads a scan report and reports progress through the caller's Handler. The ScanResult is
 * turned into JSON on a static pool shared by all instances and sized to the processor count. The
 * string overload then queues the upload, again on the pool, through VinUtils.diagnoseUpload. The
 * request callbacks become messages: START before sending, SUCCESS with the response in obj, and
 * FAILURE for a failed request, an error, a bad token or a missing report serial number.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class UploadReportPresenter implements IUploadReportPresenter {
    /**
     * These three codes are the message "what" values that the caller's Handler must handle.
     */
    public static final int UPLOAD_REPORT_START = 0x101;
    public static final int UPLOAD_REPORT_FAILURE = 0x102;
    public static final int UPLOAD_REPORT_SUCCESS = 0x103;

    private static final ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private Handler mHandler;

    public UploadReportPresenter(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void uploadReport(ScanResult scanResult) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                final String reportData = gson.toJson(scanResult);
                // An empty JSON string posts FAILURE straight away instead of starting a request.
                if (reportData.equals("")) {
                    mHandler.sendEmptyMessage(UPLOAD_REPORT_FAILURE);
                } else {
                    uploadReport(reportData);
                }
            }
        });
    }

    @Override
    public synchronized void uploadReport(final String reportData) {
        // A null or empty string returns without posting any message, so the Handler gets no
        // result for it.
        if (reportData == null || reportData.length() == 0) {
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The upload itself runs on a pool thread, so holding the monitor only covers
                // queuing the task, not the network call.
                Log.e("TAG", "ScanResult Json :" + reportData);
                VinUtils.diagnoseUpload(reportData, new BaseOkHttpCallback<RspDiagnoseUpload>() {
                    @Override
                    public boolean onRequestBefore(Request request) {
                        Log.e("TAG", "开始上传诊断报告");
                        mHandler.sendEmptyMessage(UPLOAD_REPORT_START);
                        return true;
                    }

                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        Log.e("TAG", "诊断报告上传失败 ：" + request.toString());
                        mHandler.sendEmptyMessage(UPLOAD_REPORT_FAILURE);
                    }

                    @Override
                    public void onRequestComplete(Response response) {
                        // Request completion posts no message; only the success, failure, error
                        // and token callbacks report an outcome.
                        Log.e("TAG", "上传诊断报告网络请求完成");
                    }

                    @Override
                    public void onSuccess(Response response, RspDiagnoseUpload rspDiagnoseUpload) {
                        if (rspDiagnoseUpload != null) {
                            String reportSn = rspDiagnoseUpload.getReportSn();
                            Log.e("TAG", "reportSn : " + reportSn);
                            Log.e("TAG", "rspDiagnoseUpload.getClass().getSimpleName() : " + rspDiagnoseUpload.getClass().getSimpleName());
                            // An upload counts as successful only when the response carries a
                            // report serial number. A missing body or a missing serial number
                            // posts FAILURE.
                            if (reportSn != null) {
                                Log.e("TAG", "上传诊断报告成功");
                                // The response object travels in msg.obj so the Handler can read
                                // the report serial number.
                                Message msg = mHandler.obtainMessage();
                                msg.what = UPLOAD_REPORT_SUCCESS;
                                msg.obj = rspDiagnoseUpload;
                                mHandler.sendMessage(msg);
                            } else {
                                Log.e("TAG", "上传诊断报告失败");
                                mHandler.sendEmptyMessage(UPLOAD_REPORT_FAILURE);
                            }
                        } else {
                            Log.e("TAG", "上传诊断报告失败");
                            mHandler.sendEmptyMessage(UPLOAD_REPORT_FAILURE);
                        }
                    }

                    @Override
                    public void onError(Response response, int i, Exception e) {
                        Log.e("TAG", "上传诊断报告错误 ： " + response.toString());
                        mHandler.sendEmptyMessage(UPLOAD_REPORT_FAILURE);
                    }

                    @Override
                    public void onTokenError(Response response, int i) {
                        Log.e("TAG", "Token无效");
                        mHandler.sendEmptyMessage(UPLOAD_REPORT_FAILURE);
                    }
                });
            }
        });
    }
}
