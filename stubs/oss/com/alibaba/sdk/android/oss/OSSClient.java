/*
 * Stand-in for Aliyun OSS's Android client (com.alibaba.sdk.android.oss), a cloud object store
 * that is not rebuilt here. Objects are kept on the device, under the app's files folder in
 * oss/<bucket>/<key>; put copies a local file there and get opens it. Calls run on a background
 * thread and report through OSSCallback.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final File mRoot;

    /**
     * The endpoint argument is ignored and nothing goes over the network, unlike the Aliyun OSS
     * client, which sends its requests to the service at that endpoint; here every object is a
     * file in the app's own storage.
     */
    public OSSClient(Context context, String endpoint) {
        mRoot = new File(context.getFilesDir(), "oss");
    }

    private File objectFile(String bucket, String key) throws IOException {
        File bucketDir = new File(mRoot, bucket);
        File file = new File(bucketDir, key);
        if (!file.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            throw new IOException("bad object key " + key);
        }
        return file;
    }

    public void asyncPutObject(final String bucket, final String key, final String localFile,
                               final OSSCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File source = new File(localFile);
                if (!source.isFile()) {
                    callback.onFailure("no such file " + localFile);
                    return;
                }
                try {
                    File target = objectFile(bucket, key);
                    target.getParentFile().mkdirs();
                    long total = source.length();
                    long done = 0;
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            callback.onProgress(done, total);
                        }
                    }
                    callback.onSuccess(key);
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }

    public void asyncGetObject(final String bucket, final String key, final OSSCallback<InputStream> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = objectFile(bucket, key);
                    if (!file.isFile()) {
                        callback.onFailure("no such object " + key);
                        return;
                    }
                    callback.onProgress(file.length(), file.length());
                    callback.onSuccess(new FileInputStream(file));
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }
}
