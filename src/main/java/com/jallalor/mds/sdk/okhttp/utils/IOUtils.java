package com.jallalor.mds.sdk.okhttp.utils;

import java.io.Closeable;
import java.io.File;

/**
 * File and stream helpers of the download task.
 */
public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            // Close failures are only logged; a null message is logged as the text "null".
            JbtOkHttpLogger.w(String.valueOf(e.getMessage()));
        }
    }

    public static boolean createFolder(String path) {
        if (path == null) return false;
        File folder = new File(path);
        // mkdirs first: when two downloads make the folder at once, the one whose mkdirs loses
        // the race still finds the folder there
        return folder.mkdirs() || folder.isDirectory();
    }

    public static boolean delFileOrFolder(String path) {
        return path != null && delFileOrFolder(new File(path));
    }

    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) return false;
        // listFiles gives null for a plain file, so only folders loop. Children go first, since a
        // folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child that will not delete is passed over; the folder's own delete then fails
                // and returns false.
                delFileOrFolder(child);
            }
        }
        return file.delete();
    }
}
