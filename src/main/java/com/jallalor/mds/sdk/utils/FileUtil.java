/*
 * Static file helpers for the SDK: recursive deletion, unzipping with a check that every entry
 * stays inside the target folder, and copying a file into the app's private files folder. All
 * deletion paths end in deleteFileS, which removes children before their folder. Unzipping and
 * copying share one stream copy, and each closes the streams it opens itself.
 */
package com.jallalor.mds.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * File helpers of the SDK: delete files and folders, unzip, copy a file into the app's files.
 */
public class FileUtil {

    /** The cached diagnosis reports (*.ds) waiting for upload. */
    public static class UploadDataFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive, so a name ending in .DS is not accepted.
            return name.endsWith(".ds");
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFileSafely(new File(path));
    }

    /**
     * Deletes a file or folder; it is renamed first so that a new file of the same name can be
     * created at once.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // The sibling name is the full path with the current milliseconds appended. If the rename
        // fails, the original is deleted where it is.
        File target = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (!file.renameTo(target)) {
            target = file;
        }
        return deleteFileS(target);
    }

    /** Deletes a file or a folder tree. */
    public static boolean deleteFileS(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so the loop runs only for folders. A child that
        // cannot be deleted is passed over, and the final delete of the folder that still holds it
        // then returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileS(child);
            }
        }
        // Only this result is returned, so true means the given file or folder itself is gone.
        return file.delete();
    }

    /** Empties a folder, keeping the folder itself. */
    public static void delAllFile(String path) {
        if (path == null) {
            return;
        }
        // A missing path or a plain file gives a null listing, and then nothing is deleted.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileS(child);
            }
        }
    }

    /** Deletes a folder with all it holds. */
    public static void delFolder(String path) {
        if (path != null) {
            deleteFileS(new File(path));
        }
    }

    /** Unzips zipPath into folder. */
    public static void upZipFile(String zipPath, String folder) throws IOException {
        ZipFile zip = new ZipFile(zipPath);
        try {
            // Canonical paths resolve ".." and symbolic links, so an entry such as ../x resolves
            // outside the folder and is skipped instead of being written.
            String base = new File(folder).getCanonicalPath();
            Enumeration<ZipEntry> entries = zip.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                String outPath = out.getCanonicalPath();
                // Comparing against the base plus a separator keeps a sibling folder such as out2
                // from passing as a child of out.
                if (!outPath.equals(base) && !outPath.startsWith(base + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before its folder entry, or have none at all, so its
                // parent folders are created here.
                out.getParentFile().mkdirs();
                // An existing file of the same name is overwritten. Each entry's streams are
                // closed before the next entry, and the zip itself is closed in the finally block
                // even when an entry fails.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Copies src into the app's files folder under name. */
    public static void assetToFile(Context context, String name, File src)
            throws PackageManager.NameNotFoundException, IOException {
        // The name is resolved under getFilesDir, and an existing file there is overwritten.
        File out = new File(context.getFilesDir(), name);
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The streams are neither flushed nor closed here; the callers own them.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
