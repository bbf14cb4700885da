/*
 * Fetches an attachment from OSS into the local case cache folder and reports the local path
 * through the caller's Handler. The constructor creates the cache folder and takes the OSS client
 * from MainCaseOssUtils. setHandler must be called before getAttachment, because each outcome
 * posts to that handler. A cached or newly saved file is sent as a message with what 2 and the
 * path as obj. A failed download or save sends an empty message 1. A file whose name is already in
 * the cache is reused without a download.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.maintaincase.utils.MainCaseOssUtils;
import com.jallalor.mds.sdk.maintaincase.view.ICaseDetailView;
import com.jallalor.mds.sdk.oss.OSSClientUtils;
import com.jallalor.mds.sdk.oss.callback.OSSCallbackGet;
import com.jallalor.mds.sdk.vin.AntZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AttachmentShowPresenter {

    /**
     * oss服务必要参数
     */
    private OSSClientUtils mClientUtils;
    /**
     * 本地路径，发送message时，返回
     */
    private String mLocal;
    /**
     * 发送Message的对象
     */
    private Handler mHandler;

    /**
     * 展示附件的View
     */
    private ICaseDetailView mView;

    private Context mContext;

    private int mType;

    public AttachmentShowPresenter(Context context) {
        this.mContext = context;
        mkDir(WorkPath.mCaseCache);
        mClientUtils = MainCaseOssUtils.getInstance(mContext).getClientUtils();
    }

    /**
     * Calls mkdir on the parent and then on the folder itself, one level each, so ancestors
     * missing further up are not created.
     */
    private void mkDir(String path) {
        File file = new File(path);
        if (file == null) {
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The local name is the text after the last slash of the OSS key; for example, key
     * "case/a/b.pdf" gives mCaseCache + "b.pdf". A key with no slash gives -1 + 1 = 0, so the
     * whole key is used. Keys that end in the same name share one cached file.
     */
    public void getAttachment(String oss, int type) {
        mType = type;
        int begin = oss.lastIndexOf("/");
        int end = oss.length();
        mLocal = WorkPath.mCaseCache + oss.substring(begin + 1, end);
        // Copied into a final variable so the anonymous callback can use it.
        final String local = mLocal;
        if (new File(mLocal).exists()) {
            sendMessage(mLocal);
        } else {
            mClientUtils.asyncGetFileSimple(oss, new OSSCallbackGet() {
                @Override
                public void getProgress(int progress) {
                    // Progress is only printed to standard output; the handler gets no progress
                    // messages.
                    System.out.println("progress=" + progress);
                }

                @Override
                public void getSuccess(InputStream is) {
                    // The path is the one this call chose, so a newer getAttachment call in the
                    // meantime does not change where the file is written.
                    if (saveFile(is, local)) {
                        sendMessage(local);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void getFail(String error) {
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Copies the stream in 1 KB blocks. On an error the exception is printed, the streams are not
     * closed, the partial file is deleted so it is not taken for a cached copy, and false is
     * returned.
     */
    private boolean saveFile(InputStream is, String local) {
        try {
            // FileOutputStream truncates any file already at this path, so a fresh download
            // replaces it.
            OutputStream outstream = new FileOutputStream(local);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
            }
            outstream.close();
            is.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new File(local).delete();
        return false;
    }

    /**
     * Takes a Message from the handler's pool; what 2 is sent only after a cached or saved file,
     * as opposed to 1 on failure.
     */
    private void sendMessage(String local) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = local;
        mHandler.sendMessage(message);
    }

    /**
     * With an empty path it sends the last chosen path, mLocal. Otherwise it extracts into the
     * UNZIP folder under the cache and sends no message.
     */
    private void unZip(String local) {
        if (TextUtils.isEmpty(local)) {
            sendMessage(mLocal);
            return;
        }
        AntZipUtils.newInstance().unZip(local, WorkPath.mCaseCache + "UNZIP");
    }

}
