/*
 * Static helpers for files on device storage: creating and deleting directories and files, saving
 * and decoding bitmaps, listing images by extension, copying streams, unzipping archives,
 * validating passwords, phone numbers and emails, formatting sizes and mapping server error codes
 * to messages. Paths relative to external storage are built by prefixing sdcardPath with a slash.
 * rebootSystemisMount chooses a storage volume: it revalidates the path kept in SharedFileUtils
 * with isMounted or isMonuntedOS, or else lists volumes through a reflective StorageManager call
 * and picks the largest mounted one. The chosen volume is passed to setCurrentPatition, which sets
 * the global Config.MDS_PATH, while the static sdCount counts failed attempts across calls.
 * copyBigDataToSD and unzipFile are the only members that need an instance.
 */
package com.belvevia.formaintenance.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import com.belvevia.formaintenance.constant.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 主要功能：
 * 1，目录操作（创建，有无）
 * 2，图片解析
 * 3，内外部sdcard保存、提取、删除
 * 4，字符检查
 * 5，sdcard信息获取
 * 6，照片压缩，
 */
public class FileUtil {


    private static final String TAG = "==FileUtil";
    /**
     * Kernel mount table; isMounted reads it line by line to see whether a path appears in any
     * mount entry.
     */
    private final static String MOUNTS_FILE = "/proc/mounts";
    /**
     * Sdcard路径
     */
    public static String sdcardPath = Environment.getExternalStorageDirectory().getPath();

    /*sdcard*/
    public static final int PLATE_SDCARD_0 = 0;
    public static final int PLATE_SDCARD_1 = 1;
    public static final int PLATE_SDCARD_2 = 2;
    public static final int PLATE_SDCARD_3 = 3;

    /**
     * 创建目录
     *
     * @param dirPath 目录路径 如MyPhoto/Live
     * @return 是否创建成功
     */
    public static boolean createDir(String dirPath) {
        // Any existing path counts as success, since exists() is also true for a regular file;
        // otherwise mkdirs creates every missing parent level.
        File file = new File(dirPath);
        if (file.exists()) {
            LogMds.d("FileUtil", "目录已经存在");
            // 目录已经存在
            return true;
        } else {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 在SDcard创建目录
     *
     * @param dirPath 目录路径 如MyPhoto/Live
     * @return 是否创建成功
     */
    public static boolean createDirInSdcard(String dirPath) {
        if (!haveSdcard()) {
            return false;
        }
        // The relative path is joined to whatever sdcardPath holds at call time, so "MyPhoto/Live"
        // becomes sdcardPath + "/MyPhoto/Live".
        dirPath = sdcardPath + "/" + dirPath;
        File file = new File(dirPath);
        if (file.exists()) {
            LogMds.d("FileUtil", "目录已经存在");
            // 目录已经存在
            return true;
        } else {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * 保存图片
     *
     * @param path     保存路径
     * @param fileName 保存文件名
     * @param bitmap   图片
     * @return 是否保存成功
     */
    public static boolean saveImage(String path, String fileName, Bitmap bitmap) {
        if (bitmap == null)
            return false;
        File dir = new File(path);
        /*
         * 如果目录不存在 创建目录
         */
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }

        File file = new File(path, fileName);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Writes JPEG at quality 100; true is returned only when compress reports success and
            // the stream was then flushed and closed, and every other outcome, including an
            // exception, reaches the final false.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存图片到SDcard
     *
     * @param path     保存文件相对路径(相对于sdcard的路径)
     * @param fileName 保存文件名
     * @param bitmap   图片
     * @return 是否保存成功
     */
    public static boolean saveImageInSdcard(String path, String fileName, Bitmap bitmap) {
        if (bitmap == null)
            return false;
        if (!haveSdcard()) {
            return false;
        }
        // Same flow as saveImage, but the directory is resolved under sdcardPath and a missing
        // external storage state returns false first.
        path = sdcardPath + "/" + path;
        File dir = new File(path);
        /*
         * 如果目录不存在 创建目录
         */
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }

        File file = new File(path, fileName);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 从sd卡获取图片
     *
     * @param filePath 文件路径
     * @return 图片
     */
    public static Bitmap getImage(String filePath) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        return bm;
    }

    /**
     * 从SDcard获取
     *
     * @param filePath 文件相对于SDcard路径
     * @return 图片
     */
    public static Bitmap getImageInSdcard(String filePath) {
        String realPath = sdcardPath + "/" + filePath;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // The factor is fixed at 2, so a 2000x1000 image decodes to about 1000x500 whatever its
        // size.
        opts.inSampleSize = 2;
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(realPath, opts);
        if (bm == null) {
            return null;
        }
        return bm;
    }

    /**
     * 从SD卡获得图片的缩略图
     *
     * @param filePath 文件路径
     * @param reqSize  图片缩略图大小
     * @return
     */
    public static Bitmap getThumbnailInSdcard(String filePath, int reqSize) {
        // Only zero falls back to 80; a negative reqSize passes through and gives a negative
        // quotient, which the clamp below turns into 1.
        if (reqSize == 0)
            reqSize = 80;
        String realPath = sdcardPath + "/" + filePath;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(realPath, opts);
        // The factor comes from the height alone: a height of 800 with reqSize 80 gives 10, and a
        // height below reqSize gives 0, clamped to 1 so the full image is decoded.
        int sampleSize = (int) (opts.outHeight / (float) reqSize);
        opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(realPath, opts);
        if (bm == null) {
            return null;
        }
        return bm;
    }


    /**
     * 获取图片的缩略图
     *
     * @param filePath 文件路径
     * @param reqSize  图片缩略图大小
     * @return
     */
    public static Bitmap getThumbnail(String filePath, int reqSize) {
        if (reqSize == 0)
            reqSize = 80;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // Same factor rule as getThumbnailInSdcard, applied to an absolute path; the decoded size
        // is logged when decoding succeeds.
        int sampleSize = (int) (opts.outHeight / (float) reqSize);
        opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
        if (bm != null) {
            LogMds.d("ia", bm.getWidth() + "   " + bm.getHeight());
        }
        return bm;
    }

    /**
     * 获取SDcard中指定目录下的图片，不获取子目录里面的图片
     *
     * @param directory 相对SDcard的目录
     * @return 文件完整路径的List集合
     */
    public static List<String> getImagesInSdcardDir(String directory) {
        List<String> list = new ArrayList<String>();
        File dir = new File(sdcardPath + "/" + directory);
        File[] files = dir.listFiles();
        // This method returns null when the directory cannot be listed, so callers must check for
        // null rather than for an empty list.
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (isImage(file.getPath())) {
                list.add(file.getPath());
            }
        }
        return list;
    }

    /**
     * 获取sdcard中所有这个目录下的图片
     *
     * @param directory 相对SDcard的目录
     * @return 文件完整路径的List集合
     */
    public static List<String> getAllImageInSdcardDir(String directory) {
        List<String> list = new ArrayList<String>();
        File dir = new File(sdcardPath + "/" + directory);
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory; an empty list is returned
        // then.
        if (files == null) {
            return list;
        }
        // Only direct entries are checked; subdirectories are not descended into, and a directory
        // whose name ends in an image extension would also be added.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (isImage(file.getPath())) {
                list.add(file.getPath());
            }
        }
        return list;
    }

    /**
     * 获取Sdcard中所有图片
     *
     * @return 文件完整路径的List集合
     */
    public static List<String> getAllImageInSdcard() {
        List<String> list = new ArrayList<String>();
        File dir = new File(sdcardPath);
        // Only the top level of sdcardPath is scanned, not nested folders.
        File[] files = dir.listFiles();
        if (files == null) {
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (isImage(file.getPath())) {
                list.add(file.getPath());
            }
        }
        return list;
    }

    /**
     * 删除sdcard中的文件
     *
     * @param filePath 相对sdcard根路径的文件
     * @return 是否删除成功
     */
    public static boolean deleteFileInSdcard(String filePath) {
        File file = new File(sdcardPath + "/" + filePath);
        // A missing file and a failed delete both return false; only the log message tells them
        // apart.
        if (file.exists()) {
            if (file.delete()) {
                LogMds.d("FileUtil", "文件删除成功");
                return true;
            } else {
                LogMds.d("FileUtil", "文件删除失败");
                return false;
            }
        } else {
            LogMds.d("FileUtil", "文件不存在");
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (file.delete()) {
                LogMds.d("FileUtil", "文件删除成功");
                return true;
            } else {
                LogMds.d("FileUtil", "文件删除失败");
                return false;
            }
        } else {
            LogMds.d("FileUtil", "文件不存在");
            return false;
        }
    }

    /**
     * 判断文件是否为图片
     *
     * @param fileName 文件名/ 或者 文件全路径
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static boolean isImage(String fileName) {

        // The text after the last dot is compared case-insensitively, so "a/B.JPG" gives "jpg" and
        // is an image. With no dot, lastIndexOf is -1 and the whole string is compared, so a bare
        // "png" also counts.
        int pos = fileName.lastIndexOf(".");
        // 从fileName里截取从pos到尾部的字符串
        String img = fileName.substring(pos + 1, fileName.length()).toLowerCase();
        if (img.equals("jpg") || img.equals("gif") || img.equals("png") || img.equals("jpeg")
                || img.equals("bmp")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断sdcard是否存在
     *
     * @return
     */
    public static boolean haveSdcard() {
        // Only the fully mounted state counts; a read-only mount or any other state returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * 复制方法
     *
     * @param source
     * @param target
     */
    public static boolean CopyStream(InputStream source, OutputStream target) {
        try {
            // Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so
            // the caller keeps ownership of both.
            byte[] buffer = new byte[1024];
            int index = 0;
            // A read or write error ends the copy and returns false, so a partial copy is not
            // taken for a full one.
            while ((index = source.read(buffer, 0, 1024)) != -1) { // 读到末尾返回-1
                target.write(buffer, 0, index);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 修改帐户密码为6-8位
     */

    public static boolean isPassword(String editText) {
        // Exactly 6 to 8 ASCII letters or digits: "abc123" passes, while "abc12" (too short) and
        // "abc_123" (underscore) fail.
        String regExp = "^[a-z0-9A-Z]{6,8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(editText);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查手机号码是否合法
     * 匹配13x、15x(除154)、18x(除184)、145、147开头的11位号码
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {

        // An 11-digit number: a three-digit prefix such as 13x, 15x or 18x with any digit but 4,
        // or 145 or 147, followed by 8 more digits, so "15012345678" matches and "15412345678"
        // does not.
        String regExp = "^((13[0-9])|(15[^4,\\D])|(18[^4,\\D])|(14[5,7]))\\d{8}$";
        Pattern phonePattern = Pattern.compile(regExp);
        Matcher m = phonePattern.matcher(phoneNumber);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证邮箱格式是否正确
     *
     * @param email
     * @return
     */
    public static boolean getEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);

        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 格式化文件大小,(B,KB,MB,GB)
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        String fileSizeString = "";
        // Chooses the largest unit the size reaches. For example, 1536 bytes gives 1.5, the text
        // "1.5000" cut to pos + 3 = 4 characters is "1.50", and the result is "1.50KB".
        if (fileS >= 1024 * 1024 * 1024) {
            String q = String.valueOf(fileS / (1024.0f * 1024 * 1024));
            int pos = q.indexOf(".");
            // Appending "000" guarantees at least two characters after the dot before the cut at
            // pos + 3, so the result keeps exactly two decimal places, truncated rather than
            // rounded.
            String b = ((fileS / (1024.0f * 1024 * 1024)) + "000").substring(0, pos + 3);
            fileSizeString = b + "GB";
        } else if (fileS >= 1024 * 1024) {
            String q = String.valueOf(fileS / (1024.0f * 1024));
            int pos = q.indexOf(".");
            String b = ((fileS / (1024.0f * 1024)) + "000").substring(0, pos + 3);
            fileSizeString = b + "MB";
        } else if (fileS >= 1024) {
            String q = String.valueOf(fileS / 1024.0f);
            int pos = q.indexOf(".");
            String b = ((fileS / 1024.0f) + "000").substring(0, pos + 3);
            fileSizeString = b + "KB";
        } else if (fileS < 1024) {
            // Negative sizes also land here and print as bytes.
            fileSizeString = Long.toString(fileS) + "B";
        }
        return fileSizeString;
    }

    /**
     * 获取文件的总大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        // f must be a listable directory, and so must each subdirectory reached by recursion; the
        // sum adds the length of every regular file below f.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 删除文件夹：
     */
    public static void delFolder(String folderPath) {
        try {
            // The contents are removed first because File.delete only removes an empty directory;
            // failures in either step are caught and printed, and nothing is returned.
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        // flag turns true only when at least one subdirectory was found; a directory holding only
        // files, or nothing at all, returns false even after its files are deleted.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // A separator is added only when the path lacks a trailing one, so "/a/" and "/a" both
            // yield "/a/x" for the child path.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The recursion joins names with "/" rather than File.separator; delFolder then
                // calls delAllFile again on the emptied subdirectory before deleting it.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 大数据从assets拷贝到sd卡
     *
     * @param context  1上下文
     * @param fileName 2文件名
     * @throws IOException 不处理异常*
     */
    public void copyBigDataToSD(Context context, String fileName) throws IOException {
        // The same fileName names both the asset and the output file, so the output lands at that
        // path as given, with no storage prefix added.
        OutputStream cOutput = new FileOutputStream(fileName); // get the output stream;
        // Read data from assets.
        InputStream cInput = context.getAssets().open(fileName);
        byte[] cLine = new byte[1024];
        int cread = cInput.read(cLine);
        // The loop stops on the first read that returns 0 or less; an exception leaves both
        // streams open and propagates to the caller.
        while (cread > 0) {
            cOutput.write(cLine, 0, cread);// save file
            cread = cInput.read(cLine);
        }
        cOutput.flush(); // flush cache
        cInput.close();
        cOutput.close();
    }

    /**
     * 解压缩zip文件
     *
     * @param filepath 要解压缩的文件路径
     * @param destpath 解压缩后的目标路径
     */
    public void unzipFile(String filepath, String destpath) {
        try {
            File unzipfile = new File(filepath);
            InputStream is = new FileInputStream(unzipfile);//定义一个输入流。
            ZipInputStream zis = new ZipInputStream(is);//定义一个ZipInputStream的对象。用来处理压缩文件。
            ZipEntry entry = null;
            System.out.println("开始解压:" + unzipfile.getName() + "...");
            // A trailing separator is added so that a sibling such as "/out2" does not pass the
            // prefix check meant for "/out".
            String destCanonical = new File(destpath).getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                String entryname = entry.getName();
                try {
                    File newfile = new File(destpath + File.separator + entryname);
                    // 防止条目名称中的 ../ 写到目标目录之外
                    if (!newfile.getCanonicalPath().startsWith(destCanonical)) {
                        // The exception is caught by the inner handler below, so that entry is
                        // skipped with a message and the remaining entries are still extracted.
                        throw new IOException("非法的压缩条目: " + entryname);
                    }
                    if (entry.isDirectory() == false) {
                        if (!newfile.exists()) {
                            // Parent directories are created first because zip entries for nested
                            // files can appear before, or without, entries for their folders.
                            newfile.getParentFile().mkdirs();
                            newfile.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(newfile);
                        int b;
                        // Reading one byte at a time; read returns -1 at the end of the current
                        // entry, not the whole archive, and getNextEntry then moves on.
                        while ((b = zis.read()) != -1) {
                            fos.write(b);
                        }
                        fos.close();
                    } else {
                        if (!newfile.exists()) {
                            newfile.mkdirs();
                        }
                    }
                    System.out.println("成功解压:" + entryname);
                } catch (Exception ex) {
                    System.out.println("解压" + entryname + "失败");
                    // One failed entry does not stop extraction; the outer handler only catches
                    // failures in opening the archive or in moving between entries.
                    continue;
                }
            }
            zis.close();
            is.close();
            System.out.println("解压结束");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拷贝文件到内部data
     *
     * @param context
     * @param targetPath 内部文件名
     * @param src        源文件
     * @throws IOException
     * @throws PackageManager.NameNotFoundException
     */
    public static void assetToFile(Context context, String targetPath, File src) throws IOException,
            PackageManager.NameNotFoundException {
        //Open the source file as the input stream
        InputStream cInput = new FileInputStream(src);
        //Open the target file as the output stream
        FileOutputStream fos = context.openFileOutput(targetPath, Context.MODE_PRIVATE);
        //transfer bytes from the cInput file to the cOutput file
        byte[] bytes = new byte[1024 * 8];
        // Despite the name, the source is an ordinary File; openFileOutput with MODE_PRIVATE
        // creates or overwrites targetPath in the app's private files directory.
        int len;
        while ((len = cInput.read(bytes)) > 0) {
            fos.write(bytes, 0, len);
        }
        //Close the streams
        fos.close();

        cInput.close();
    }


    /**
     * 先重命名为临时文件名再删除
     *
     * @param file
     * @return
     */
    public static boolean deleteFileSafely(File file) {

        if (file != null) {

            // The temporary name is the current time in milliseconds, placed in the same directory
            // so the rename stays in the same directory.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();

            File tmp = new File(tmpPath);

            // The rename result is not checked; if the rename fails, tmp usually does not exist,
            // delete returns false and the original file stays in place.
            file.renameTo(tmp);

            return tmp.delete();

        }

        return false;
    }

    /**
     * 删除文件夹递归
     *
     * @param file
     * @return
     */
    public static boolean deleteFileS(File file) {

        try {

            // The result is that of deleting the node itself; results for children are ignored,
            // and a directory that still has contents simply fails its own delete.
            if (file.isFile()) {

                return deleteFileSafely(file);

            } else if (file.isDirectory()) {

                File[] files = file.listFiles();

                // listFiles returns null when a directory cannot be read, which is treated here
                // like an empty directory.
                if (files == null || files.length == 0) {

                    return deleteFileSafely(file);

                } else {

                    for (int i = 0; i < files.length; i++) {

                        // 递归删除目录中的子目录下

                        deleteFileS(files[i]);

                    }

                    return deleteFileSafely(file);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        // Reached for a path that is neither a file nor a directory, such as a missing one, or
        // after an exception.
        return false;

    }

    /**
     * 检查手机路径是否存在可读写文件的权限
     *
     * @param mount_point path
     * @return true or false
     */
    public static boolean isMounted(String mount_point) {
        BufferedReader bufferedReader = null;
        boolean mounted = false;
        try {
            bufferedReader = new BufferedReader(new FileReader(MOUNTS_FILE));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A substring test: the first mount line containing the path decides the result,
                // because both branches below break out of the loop.
                if (line.contains(mount_point)) {
                    //验证路径可读写权限
                    File localFile = new File(mount_point + "/" + "jbt_write_flag_dir");
                    if (localFile != null && localFile.exists()) {
                        localFile.delete();
                    }
                    if (localFile.mkdirs()) {
                        mounted = true;
                        localFile.delete();
                        break;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mounted;
    }


    /**
     * 检查操作系统SDcard  Mount  UnMount
     *
     * @param sdpath 路径
     * @return
     */
    public static boolean isMonuntedOS(String sdpath) {
        boolean mounted = false;
        String sd_default =
                Environment.getExternalStorageDirectory().getPath();
        // Only the primary external storage path can be reported as mounted, and the comparison
        // ignores case.
        if (sd_default.equalsIgnoreCase(sdpath)) {
            if ("mounted".equalsIgnoreCase(Environment
                    .getExternalStorageState())) {
                mounted = true;
            }
        }
        return mounted;

    }

    /**
     * Calls StorageManager's non-public getVolumePaths by reflection; any of the four reflection
     * failures returns null, which rebootSystemisMount treats as a retry state.
     */
    private static String[] getStorgeManager(Context context) {
        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);

        try {
            Method getVolumePathsMethod = StorageManager.class
                    .getDeclaredMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            return (String[]) getVolumePathsMethod.invoke(storageManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取机型
     *
     * @return String
     */
    private static String getPlateMode() {
        // Device model string from Build; rebootSystemisMount only tests it for null.
        return Build.MODEL;
    }

    /**
     * 保存Bitmap 为图片
     *
     * @param file
     * @param bm
     */
    public static void saveBitmap(File file, Bitmap bm) {
        // An existing file is left untouched; otherwise the bitmap is written as PNG, a lossless
        // format.
        if (!file.exists()) {
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除Bitmap 图片文件
     *
     * @param file
     */
    public static void deleteBitmap(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * @param filePath
     * @return string
     * @功能描述：截取filepath里面的名字
     */
    public static String getFileName(String filePath) {
        // Everything after the last slash: "dir/sub/a.jpg" gives "a.jpg", and a path with no slash
        // is returned whole.
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * 获取外置SDCARD 有多个的情况下设置默认路径
     *
     * @param context
     * @param remseg
     * @return state
     */
    @SuppressLint("NewApi")
    public static int rebootSystemisMount(Context context, SharedFileUtils remseg) {

        // State codes returned here are 0 when a volume is set as current, 2 when the caller
        // should try again, and 3 after 30 consecutive empty scans.
        int state = PLATE_SDCARD_2; //状态
        if (getPlateMode() != null) {
            /* 获取当前存储Units路径 */
            if (remseg.getPlateMDSPath() != null) {
                //判断当前这个路径是否合法，如果不合法修正成空字符
                if (isMounted(remseg.getPlateMDSPath()) || isMonuntedOS(remseg.getPlateMDSPath())) {
                    setCurrentPatition(remseg.getPlateMDSPath(), context);
                    state = PLATE_SDCARD_0;
                } else {
                    /** 如果不合法设置为空从新获取 新的SDCARD */
                    remseg.setPlateMDSPath(null);
                }
            } else {
                // Scanning runs only when no path is stored; a null array from the reflective call
                // returns state 2.
                String[] sdpaths = getStorgeManager(context);
                if (sdpaths != null) {
                    if (sdpaths.length == 0) {
                        return PLATE_SDCARD_2;
                    }
                    // One capacity slot per volume; slots of unmounted volumes stay null until the
                    // next loop turns them into 0.
                    Long[] size_units = new Long[sdpaths.length];
                    for (int y = 0; y < sdpaths.length; y++) {
                        if ((isMounted(sdpaths[y]) || isMonuntedOS(sdpaths[y]))) {
                            // StatFs.getTotalBytes requires API 18, so older systems fall back to
                            // File.getTotalSpace for the same total capacity.
                            if (CommonUtils.versionApi() >= 18) {
                                StatFs sf = new StatFs(sdpaths[y]);
                                size_units[y] = sf.getTotalBytes(); //获取容量,但设备必须大于> 18

                            } else {
                                File file = new File(sdpaths[y]);
                                size_units[y] = file.getTotalSpace(); //获取容量
                            }
                        }
                    }
                    int size_unit = 0;
                    // Keeps the index of the largest capacity, with earlier volumes winning ties.
                    // For example, sizes [null, 32 GB, 64 GB] become [0, 32 GB, 64 GB], and index
                    // 2 is chosen.
                    for (int q = 0; q < size_units.length; q++) {
                        if (size_units[q] == null) {
                            size_units[q] = 0L;
                        }
                        if (Math.abs(size_units[size_unit]) < Math.abs(size_units[q])) {
                            size_unit = q;
                        }
                    }

                    // A zero maximum means no volume was mounted, so nothing is stored and the
                    // retry counter advances.
                    if (size_units[size_unit] != 0) {
                        remseg.setPlateMDSPath(sdpaths[size_unit]);
                        setCurrentPatition(sdpaths[size_unit], context);
                        state = PLATE_SDCARD_0;
                    } else {
                        // The first 30 empty scans return 2; the next one returns 3 and resets
                        // sdCount, so the cycle can start again.
                        if (sdCount < 30) {
                            sdCount++;
                            state = PLATE_SDCARD_2;
                        } else {
                            state = PLATE_SDCARD_3;
                            sdCount = 0;
                        }
                    }

                } else {
                    state = PLATE_SDCARD_2;

                }
            }
        }
        return state;
    }

    /**
     * Shared by all callers through its static state, and only changed by rebootSystemisMount's
     * empty-scan branch.
     */
    public static int sdCount = 0;//自动获取sdcard次数

    /**
     * 设置当前存储路径 MDS_PATH
     */
    public static void setCurrentPatition(String path, Context context) {
        /**外部路径sdcard */
        Config.MDS_PATH = path + "/AFormain/";
        // Config.MDS_PATH is global and read elsewhere; mkdir creates only the last level, so the
        // volume path itself must already exist.
        File localFile = new File(Config.MDS_PATH);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
    }

    /**
     * 获取文件的绝对路径
     *
     * @param fileUri
     * @return
     */
    public static String getRealFilePathFromUri(Context context, Uri fileUri) {
        if (fileUri == null) {
            return null;
        }
        String fileName = null;
        String scheme = fileUri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null)
            fileName = fileUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            fileName = fileUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // For content Uris, the MediaStore DATA column of the first row gives the path; a null
            // cursor, no rows or a missing column leaves fileName null.
            Cursor cursor = context.getContentResolver().query(fileUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        fileName = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Null is also returned for any scheme other than file or content.
        return fileName;
    }

    /**
     * 获取资源包中的文件
     *
     * @param context
     * @param rawId
     * @return
     */
    public static String getRawFile(Context context, int rawId) {

        String result = "";


        InputStream in = context.getResources().openRawResource(rawId);
        BufferedInputStream bin = new BufferedInputStream(in);
        InputStreamReader ir = new InputStreamReader(bin);
        BufferedReader reader = new BufferedReader(ir);

        String line;
        StringBuilder builder = new StringBuilder();


        //一行一行读文件
        try {
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the outermost reader first; an exception there skips the remaining close
            // calls.
            try {
                reader.close();
                ir.close();
                bin.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        result = builder.toString();

        return result;

    }

    /**
     * 试着做个缩略图
     *
     * @param bitmap
     * @return
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 设置想要的大小
        int newWidth = 90;
        int newHeight = 90;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 接口请求返回的错误代码解析
     *
     * @param errorcode
     * @return
     */
    public static String parserErrorCode(int errorcode) {
        /**
         * 错误代码:1000消息统一为未知错误
         */
        String description = "";

        // Codes with no case of their own fall to default and get the same text as 1000.
        switch (errorcode) {
            case 1000:
                description = "未知错误";
                break;
            case 1001:
                description = "未注册用户";
                break;
            case 1002:
                description = "非登陆用户";
                break;
            case 1003:
                description = "你已经在其它地方登录了";
                break;
            case 1004:
                description = "非cmwap用户";
                break;
            case 1005:
                description = "错误的请求参数";
                break;

            case 1100:
                description = "帐号或密码错误";
                break;
            case 1101:
                description = "由于你的密码过于简单，为了账户安全，请重置密码";
                break;
            case 1102:
                description = "帐号未注册";
                break;

            case 1150:
                description = "批量查询用户数量过线";
                break;

            case 1257:
                description = "对不起,TA不是你的粉丝！";
                break;
            default:
                description = "未知错误";
                break;
        }

        return description;

    }


}
