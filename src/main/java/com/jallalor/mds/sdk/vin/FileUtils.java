/*
 * Static file helpers for recursive deletion, renaming, reading a whole file into memory, and
 * joining block files into one. Failures come back as false or null, and I/O exceptions are
 * printed rather than thrown.
 */
package com.jallalor.mds.sdk.vin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File helpers of the VIN/route database updates.
 */
public class FileUtils {

    /** Deletes a file or a folder tree. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so one method handles both files and folders.
        // Children go first because a folder that still has entries cannot be deleted, and the
        // result reports only whether the top-level delete worked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean renameTo(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static byte[] getBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file's length when the method starts. read may return fewer
        // bytes than requested, so the loop keeps reading until the array is full or the stream
        // ends.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Joins the block files, in order, into target. */
    public static boolean mergeBlockFile(List<File> blocks, File target) {
        // The target is created or truncated first. A missing or unreadable block throws an
        // IOException, which stops the merge with false and leaves the blocks already copied in
        // the target.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (File block : blocks) {
                try (InputStream in = new FileInputStream(block)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
