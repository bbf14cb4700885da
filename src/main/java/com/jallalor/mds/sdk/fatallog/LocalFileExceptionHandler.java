/*
 * The crash handler behind the base class's shutdown path. It starts a thread that shows a long
 * toast and appends the throwable's stack trace to a crashlog/crash_<time>.txt file in the app's
 * cache directory. It then returns true, so the base class terminates the process. A null
 * throwable returns false and nothing is shown or saved. Any failure while writing the log is
 * printed and swallowed, so handleException still returns true.
 */
package com.jallalor.mds.sdk.fatallog;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存崩溃日志到本地
 */

public class LocalFileExceptionHandler extends AbsExceptionHandler {

    public LocalFileExceptionHandler(Application application) {
        super(application);
    }

    @Override
    public boolean handleException(Throwable ex) {
        if (ex == null) { // ex为null，就返回
            return false;
        }

        // 使用Toast提示出现异常
        new Thread() {
            @Override
            public void run() { // Toast是一个异步显示的控件，如果让他显示一定时间，需要让这个线程停下来
                // Toast.makeText needs a prepared Looper on the calling thread, and loop() keeps
                // this thread running so the toast can be shown until the process exits.
                Looper.prepare(); // 准备looper
                Toast.makeText(getApplication(), "很抱歉，程序出现异常", Toast.LENGTH_LONG).show();
                Looper.loop(); // 开始looper
            }
        }.start();

        // 保存日志文件到本地
        saveLog(getApplication(), ex);
        // True is returned even when saveLog failed, because saveLog catches its own exceptions.
        return true;
    }

    // 获取app的缓存目录，这个目录随着app卸载，也会删除
    // 构造目录<缓存目录>/crashlog/crash_xxx.txt
    public void saveLog(Context context, Throwable ex) {
        try {
            final String cacheDIR = getDiskCacheDir(context);
            File curCrashDIR = new File(cacheDIR + "/" + "crashlog");
            if (!curCrashDIR.exists()) {
                curCrashDIR.mkdirs();
            }
            // Names have second resolution, so two crashes in the same second share one file;
            // hyphens in the time avoid colons in the file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss"); //日期格式化
            String date = sdf.format(new Date());
            File logFile = new File(curCrashDIR + "/" + "crash_" + date + ".txt"); //保存本地的文件
            if (!logFile.exists()) {
                logFile.createNewFile(); //创建新的文件
            }
            // Append mode means a second crash written to an existing file adds its trace after
            // the first instead of overwriting it.
            OutputStream outputStream = new FileOutputStream(logFile, true); // 获取这个文件的输出流
            PrintStream printStream = new PrintStream(outputStream);
            ex.printStackTrace(printStream);
            printStream.flush();
            outputStream.flush();
            printStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取磁盘上面的缓存对象的目录
     *
     * @param context 上下文
     * @return 缓存路径
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        //外部存储已挂载或不是模拟存储时，使用外部缓存目录
        boolean useExternalCache = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Environment.isExternalStorageEmulated();
        // External cache is used when storage is mounted or not emulated; if getExternalCacheDir
        // returns null, the exception goes to saveLog's catch and no log file is written.
        if (useExternalCache) {
            cachePath = context.getExternalCacheDir().getAbsolutePath();
        } else {
            // The internal cache directory is used when external storage is both unmounted and
            // emulated.
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        System.out.println("#####CrashDir:" + cachePath);
        return cachePath;
    }
}
