/*
 * Packs files and directory trees into a zip archive and extracts a zip archive into a directory,
 * using the Apache Ant zip classes so entry names are read and written in a configurable encoding.
 * The makeZip overloads turn paths into File objects and end in one method that opens the output
 * stream and hands each source to the recursive doZipFile. The unZip overloads end in one method
 * that deletes and recreates the target directory, copies each entry out, and reports progress
 * through an optional listener. Each instance keeps the encoding and the list of files written by
 * its last extraction.
 */
package com.jallalor.utils.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class AntZipUtils {

    public static final String ENCODING_DEFAULT = "UTF-8";
    /**
     * Size in bytes of the copy buffer used both when packing and when extracting.
     */
    public static final int BUFFER_SIZE_DEFAULT = 128;

    private String encoding = ENCODING_DEFAULT;
    /**
     * Output paths of the regular files written by the most recent unZip call; it is cleared at
     * the start of each extraction and handed to onUnZipDone.
     */
    private List<String> mUnZipFiles;

    public List<String> getUnZipFiles() {
        return mUnZipFiles;
    }

    public void setUnZipFiles(List<String> unZipFiles) {
        mUnZipFiles = unZipFiles;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public AntZipUtils() {
        mUnZipFiles = new ArrayList<>();
    }

    public static AntZipUtils newInstance() {
        return new AntZipUtils();
    }

    public void makeZip(String[] srcPaths, String destzip) throws Exception {
        makeZip(srcPaths, destzip, encoding);
    }

    public void makeZip(String[] srcPaths, String destzip, String encoding) throws Exception {
        File[] files = new File[srcPaths.length];
        for (int i = 0; i < srcPaths.length; i++) {
            files[i] = new File(srcPaths[i]);
        }
        makeZip(files, destzip, encoding);
    }

    public void makeZip(File[] srcFiles, String destzip) throws Exception {
        makeZip(srcFiles, destzip, encoding);
    }

    /**
     * Each source's parent directory is the root cut from entry names, so a source keeps its own
     * name as the first path segment: source /data/logs holding /data/logs/a.txt gives the entry
     * logs/a.txt.
     */
    public void makeZip(File[] srcFiles, String destzip, String encoding) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destzip)));
        zos.setEncoding(encoding);
        int len = srcFiles.length;
        for (int i = 0; i < len; i++) {
            File srcFile = srcFiles[i];
            doZipFile(zos, srcFile, srcFile.getParent() == null ? "" : srcFile.getParent());
        }
        zos.flush();
        zos.close();
    }

    /**
     * A regular file becomes one entry; anything else is treated as a directory and its children
     * are visited with the same rootPath, so nested files keep their path relative to that root.
     */
    private void doZipFile(ZipOutputStream zos, File srcFile, String rootPath) throws FileNotFoundException, IOException {
        if (srcFile.isFile()) {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
            String srcPath = srcFile.getPath();
            int index = rootPath.length();
            srcPath = srcPath.substring(index);
            // Drops separators left after cutting off the root, because entry names must be
            // relative: /data/logs/a.txt minus /data leaves /logs/a.txt, then logs/a.txt.
            while (srcPath.charAt(0) == '\\' || srcPath.charAt(0) == '/') {
                srcPath = srcPath.substring(1);
            }
            ZipEntry zipEntry = new ZipEntry(srcPath);
            zos.putNextEntry(zipEntry);
            byte[] buff = new byte[BUFFER_SIZE_DEFAULT];
            int readCount = 0;
            while ((readCount = bis.read(buff, 0, buff.length)) != -1) {
                zos.write(buff, 0, readCount);
            }
            zos.closeEntry();
            bis.close();
        } else {
            // Directories get no entry of their own, so an empty directory does not appear in the
            // archive.
            File[] subFiles = srcFile.listFiles();
            int len = subFiles.length;
            for (int i = 0; i < len; i++) {
                File subFile = subFiles[i];
                doZipFile(zos, subFile, rootPath);
            }
        }
    }

    /**
     * The order of the calls unZip makes: onUnZipStart once, then a start and done pair for each
     * entry, then onUnZipDone once, and only if every entry was extracted.
     */
    public interface OnUnZipListener {
        void onUnZipStart(String file, String desDir);

        void onUnZipDone(String file, String desDir, List<String> unZipFiles, long time);

        void onUnZipElementStart(String file, String desDir, boolean isDir);

        void onUnZipElementDone(String file, String desDir, boolean isDir);
    }

    public boolean unZip(String zipFile, String descDir, OnUnZipListener onUnZipListener) {
        return unZip(new File(zipFile), descDir, onUnZipListener);
    }

    public boolean unZip(String zipFile, String descDir) {
        return unZip(zipFile, descDir, null);
    }

    public boolean unZip(File zipFile, String descDir) {
        return unZip(zipFile, descDir, null);
    }

    /**
     * Returns true only when all entries are extracted; any exception is printed and yields false,
     * and whatever was already written stays. The target directory is deleted first, so its
     * earlier contents are lost even when extraction fails.
     */
    public boolean unZip(File zipFile, String descDir, OnUnZipListener onUnZipListener) {
        boolean flag = false;
        long time = 0;
        long start = System.currentTimeMillis();
        System.out.println("AntZip unZip start：" + zipFile + " ->" + descDir);
        ZipFile zip = null;
        FileOutputStream out = null;
        InputStream input = null;
        try {
            FileUtils.delete(descDir);
            FileUtils.mkDir(descDir);
            zip = new ZipFile(zipFile, encoding);
            // Cleared only after the archive has opened, so the list reflects this run alone.
            mUnZipFiles.clear();
            if (onUnZipListener != null) {
                onUnZipListener.onUnZipStart(zipFile.getPath(), descDir);
            }
            Enumeration<ZipEntry> entries = zip.getEntries();
            ZipEntry entry = null;
            String filePath = null;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                filePath = FileUtils.formatPath(entry.getName());
                // reject entries that could escape the target directory
                if (filePath.contains("..")) {
                    throw new Exception("unsecurity zip file!");
                }
                // Removes the leading slash so an absolute entry name such as /a/b.txt lands at
                // descDir/a/b.txt.
                if (filePath.startsWith("/")) {
                    filePath = filePath.replaceFirst("/", "");
                }
                String outPath = FileUtils.formatPath(descDir + File.separator + filePath);
                boolean isDir = entry.isDirectory();
                if (onUnZipListener != null) {
                    onUnZipListener.onUnZipElementStart(filePath, outPath, isDir);
                }
                if (isDir) {
                    FileUtils.mkDir(outPath);
                } else {
                    FileUtils.mkFile(outPath);
                    input = zip.getInputStream(entry);
                    out = new FileOutputStream(outPath);
                    int len = 0;
                    byte[] buffer = new byte[BUFFER_SIZE_DEFAULT];
                    while ((len = input.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    input.close();
                    out.close();
                    out.flush();
                    // Only regular files are recorded; directory entries are never added to the
                    // list.
                    mUnZipFiles.add(outPath);
                }
                if (onUnZipListener != null) {
                    onUnZipListener.onUnZipElementDone(filePath, outPath, isDir);
                }
            }
            flag = true;
            // Elapsed time in milliseconds; it stays 0 when extraction fails.
            time = System.currentTimeMillis() - start;
            if (onUnZipListener != null) {
                onUnZipListener.onUnZipDone(zipFile.getPath(), descDir, mUnZipFiles, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These closes cover an exception thrown partway through copying an entry, when that
            // entry's streams are still open.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("AntZip unZip Done：" + zipFile + " ->" + descDir + " time:" + time + " result:" + flag);
        return flag;

    }
}
