package com.jallalor.mds.sdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the SDK's data files. A file is named by a folder and a name; an empty name
 * means the folder argument is the file's full path.
 */
public class ImportDataFile {

    private static File file(String path, String name) {
        return (name == null || name.isEmpty()) ? new File(path) : new File(path, name);
    }

    public static byte[] readFromFileByte(String path, String name) {
        File f = file(path, name);
        // Returns null for a missing path or a directory, as it does for a read error.
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until end of stream. The whole file is held in memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFromFile(String path, String name) {
        byte[] bytes = readFromFileByte(path, name);
        // Decoded as UTF-8. Null passes through, so callers can tell a missing file from an empty
        // one.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Arguments come as (content, name, dir), unlike readFromFile(path, name).
     */
    public static boolean writeToFile(String content, String name, String dir) {
        if (content == null) {
            return false;
        }
        return writeFile(file(dir, name).getPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean writeFile(String path, byte[] data) {
        File f = new File(path);
        // Missing parent folders are created first. If mkdirs fails, opening the stream fails and
        // false is returned.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        // An existing file is truncated. After an IOException the file may be left partly written.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
