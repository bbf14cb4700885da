/*
 * Crash handler that shows a termination toast on a helper thread and appends the stack trace to a
 * per-day log file in the cache directory. It then returns true so the base class terminates and
 * exits.
 */
package com.jallalor.framework.exception

import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.widget.Toast
import com.jallalor.framework.R
import com.jallalor.utils.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Date

class LocalFileExceptionHandler(application: Application) : AbsExceptionHandler(application) {
    override fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // A Toast needs a thread with a Looper, and prepare and loop give this helper thread one
        // and keep it alive; the base class's three-second sleep gives the toast time to appear.
        object : Thread() {
            override fun run() {
                Looper.prepare()
                Toast.makeText(application, application!!.getString(R.string.tip_app_terminate), Toast.LENGTH_LONG).show()
                Looper.loop()
            }
        }.start()
        saveLog(application, ex)
        return true
    }

    fun saveLog(context: Context?, ex: Throwable) {
        try {
            var dirFile: File = File(getDiskCacheDir(context) + "/crashlog")
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            // The name holds only the date, so crashes on the same day go into the same file.
            var strYMDHMS: String = SimpleDateFormat("yyyy-MM-dd").format(Date())
            var logFile: File = File(dirFile.toString() + "/crash_" + strYMDHMS + ".txt")
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            // Append mode keeps earlier entries, and a separator with the date comes before each
            // trace.
            var fos: FileOutputStream = FileOutputStream(logFile, true)
            fos.write("\n\n---------错误分割线 ${SimpleDateFormat("yyyy-MM-dd").format(Date())}-----------\n\n".toByteArray())
            var printStream = PrintStream(fos)
            ex.printStackTrace(printStream)
            printStream.flush()
            fos.flush()
            printStream.close()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 拿到手机当中Cache目录，，通过这个目录即可以拿到存取
         * 的路径
         */
        fun getDiskCacheDir(context: Context?): String {
            var cachePath: String
            // External cache is used when storage is mounted or not emulated; otherwise internal
            // cache is used.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageEmulated()) {
                cachePath = context!!.externalCacheDir!!.absolutePath
            } else {
                cachePath = context!!.cacheDir.absolutePath
            }
            Logger.d("#####CrashDir:$cachePath")
            return cachePath
        }
    }
}
