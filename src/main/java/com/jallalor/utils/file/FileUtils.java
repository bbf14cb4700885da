package com.jallalor.utils.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files and folders by path.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Uses "/" as the separator and folds repeated separators: "a\\b//c" becomes "a/b/c". */
    public static String formatPath(String path) {
        return path == null ? null : path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates an empty file and its parent folders; true when the file exists afterwards. */
    public static boolean mkFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * The first file named {@code name} whose name also matches {@code regex}, searched through
     * the external storage; null when there is none.
     */
    public static String findFileFirst(String name, String regex) {
        if (name == null || !name.matches(regex)) {
            return null;
        }
        File found = find(Environment.getExternalStorageDirectory(), name);
        return found == null ? null : found.getAbsolutePath();
    }

    private static File find(File dir, String name) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.isFile() && child.getName().equals(name)) {
                return child;
            }
        }
        for (File child : children) {
            File found = child.isDirectory() ? find(child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
