/*
 * Wraps the stream of a file being uploaded over FTP. After each read that returns data, it adds
 * the byte count to a running total and passes that total, a fixed step label and the file to the
 * listener.
 */
package com.jallalor.mds.sdk.feedback;

import com.jallalor.mds.sdk.feedback.utils.FTP;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that reports to the upload listener how many bytes of the file were read.
 */
public class ProgressInputStream extends FilterInputStream {
    private static final String UPLOAD_STEP = "ftp文件正在上传";
    private final FTP.UploadProgressListener mListener;
    private final File mFile;
    /**
     * Total bytes read so far, not per call; never reset.
     */
    private long mRead;

    public ProgressInputStream(InputStream in, FTP.UploadProgressListener listener, File file) {
        super(in);
        mListener = listener;
        mFile = file;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            report(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // FilterInputStream.read(byte[]) goes through this method, so it is counted too; a return
        // of 0 or -1 adds nothing.
        int n = super.read(b, off, len);
        if (n > 0) {
            report(n);
        }
        return n;
    }

    private void report(int n) {
        mRead += n;
        if (mListener != null) {
            mListener.onUploadProgress(UPLOAD_STEP, mRead, mFile);
        }
    }
}
