/*
 * Top-level helpers shared across the app: toasts, thread dispatch, timed RxJava pipelines,
 * foreground and task checks, display sizes, stack-trace lookup, and cache, version and resource
 * lookups. Most default to Common.appContext. The thread helpers check the current looper and
 * either run the block in place or hand it to the shared appExecutors. throttleWithTimeout and
 * throttleFirst share emitterMap: one live pipeline per tag, which later calls with an equal
 * wrapper feed instead of creating a new one, and which removes itself from the map once the tag
 * goes quiet.
 */
package com.jallalor.arch.common.extension

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import android.util.DisplayMetrics
import android.view.WindowManager

import com.google.gson.Gson
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.util.AppExecutors
import com.jallalor.arch.common.util.EmitterWarpper
import com.jallalor.arch.common.util.NetWorkManager
import com.jallalor.arch.common.util.emitterMap

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * One shared Gson instance, so callers do not each build their own.
 */
val gson = Gson()

/**
 * Single executor set used by runOnMainThread and runOnWorkThread.
 */
val appExecutors: AppExecutors = AppExecutors()

/**
 * Checks if a network connection is active.
 *
 * @return boolean true if device is connected to network, false otherwise.
 */
fun isNetworkConnected() = NetWorkManager.isNetworkConnected(Common.appContext)

/**
 * Shows a toast message.
 *
 * @param message The message as a string to show in toast
 */
fun toast(message: String?) {
    // A null message shows no toast.
    message?.let {
        Common.appContext.showToast(message)
    }
}

/**
 * Shows a toast message.
 *
 * @param resId String resource id
 */
fun toast(@StringRes resId: Int) {
    Common.appContext.showToast(resId)
}

/**
 * 是否在主线程
 */
fun isOnMainThread(): Boolean {
    // myLooper() is null on threads without a looper, so those also count as not main.
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * 运行在主线程
 *
 */
inline fun runOnMainThread(crossinline block: () -> Unit) = try {
    // Already on the main thread, the block runs synchronously. Otherwise it is posted, and the
    // catch covers only the posting, not the later run of the block.
    if (isOnMainThread()) block() else {
        appExecutors.mainThread.execute {
            block()
        }
    }
} catch (e: Exception) {
    e.printStackTrace()
}

/**
 * 运行在工作线程
 *
 */
inline fun runOnWorkThread(crossinline block: () -> Unit) = if (!isOnMainThread()) block() else {
    appExecutors.io.execute {
        block()
    }
}

/**
 * 读秒
 *
 */
fun countDown(initialDelay: Long = 0, interval: Long, count: Long, onStart: (() -> Unit)? = null, onTrigger: ((Long) -> Unit)? = null, onComplete: (() -> Unit)? = null, scheduler: Scheduler = AndroidSchedulers.mainThread(), transformer: ObservableTransformer<Long, Long>? = null): Disposable {
    // A transformer, if given, wraps the raw interval before take. take(count + 1) with map(count
    // - it) counts down inclusively: count = 3 emits 3, 2, 1, 0, then onComplete runs. onStart
    // runs from the onSubscribe consumer.
    return (transformer?.let { Observable.interval(initialDelay, interval, TimeUnit.MILLISECONDS).compose(it) } ?: Observable.interval(initialDelay, interval, TimeUnit.MILLISECONDS))
            .take(count + 1).map { count - it }.observeOn(scheduler)
            .subscribe(Consumer { onTrigger?.invoke(it) }, Consumer {}, Action { onComplete?.invoke() }, Consumer { onStart?.invoke() })
}

/**
 * 规定时间内防抖（防连续点击）
 *
 */
fun throttleWithTimeout(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block: (() -> Unit)? = null): Disposable {
    // The fresh wrapper is built only to compare against what the map holds for this tag.
    val newWrapper = EmitterWarpper(tag, timeout, scheduler)
    val wrapper = emitterMap[tag]
    // No equal wrapper stored: any old pipeline for the tag is disposed and replaced.
    return if (newWrapper != wrapper) {
        wrapper?.disposable?.dispose()
        emitterMap[tag] = newWrapper
        val disposable = Observable.create<Int> { emitter ->
            newWrapper.emitter = emitter
            // The first event is emitted on subscribe. The captured emitter lets later calls push
            // more events into this same pipeline.
            emitter.onNext(0)
        }.throttleWithTimeout(timeout, TimeUnit.MILLISECONDS).observeOn(scheduler)
                .subscribe(Consumer {
                    // Fires after timeout ms with no new event. The pipeline disposes itself and
                    // frees the tag, so the next call starts over.
                    newWrapper.disposable?.dispose()
                    emitterMap.remove(newWrapper.tag)
                    // Only the block from the call that created the pipeline runs. Blocks passed
                    // by calls that only re-emit are ignored.
                    block?.invoke()
                })
        newWrapper.disposable = disposable
        disposable

    } else {
        // An equal pipeline is live, so this event restarts its quiet-period timer.
        wrapper?.emitter?.onNext(0)
        wrapper!!.disposable!!
    }
}

/**
 * 规定时间内防抖（先执行，然后间隔一段时间）
 *
 */
fun throttleFirst(tag: String, timeout: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block: (() -> Unit)? = null): Disposable {
    val newWrapper = EmitterWarpper(tag, timeout, scheduler)
    val wrapper = emitterMap[tag]
    return if (newWrapper != wrapper) {
        wrapper?.disposable?.dispose()
        emitterMap[tag] = newWrapper
        // The first event passes throttleFirst at once and block runs on the scheduler. Further
        // events within timeout of it are dropped. The trailing debounce clears the tag once
        // events stop. Example with timeout 500: calls at 0, 200 and 600 ms run block at 0 and 600
        // only, and the tag is cleared about 500 ms after the 600 event.
        val disposable = Observable.create<Int> { emitter ->
            newWrapper.emitter = emitter
            emitter.onNext(0)
        }.throttleFirst(timeout, TimeUnit.MILLISECONDS).observeOn(scheduler)
                .flatMap { block?.invoke();Observable.just(it) }
                .throttleWithTimeout(timeout, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    newWrapper.disposable?.dispose()
                    emitterMap.remove(newWrapper.tag)
                })
        newWrapper.disposable = disposable
        disposable

    } else {
        // An event pushed while the tag is live only runs block if the throttle window of the last
        // passed event has ended.
        wrapper?.emitter?.onNext(0)
        wrapper!!.disposable!!
    }
}

/**
 * 延迟运行
 *
 */
fun delay(delayMillis: Long = 500, scheduler: Scheduler = AndroidSchedulers.mainThread(), block: (() -> Unit)? = null): Disposable {
    // The emitted value is unused. The delay only schedules block on the scheduler after
    // delayMillis.
    return Observable.just(delayMillis).delay(delayMillis, TimeUnit.MILLISECONDS).observeOn(scheduler).subscribe(Consumer {
        block?.invoke()
    })
}

/**
 * 判断当前app是否处于前台
 *
 * @param context Context
 * @return Is App Foreground
 */
fun isAppForeground(context: Context = Common.appContext): Boolean {
    val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    var isAppForeground = false
    // From Lollipop on, the app counts as foreground if any process with foreground importance
    // lists this package. Older versions compare the package of the top activity in the most
    // recent task.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in appProcess.pkgList) {
                    if (activeProcess == context.packageName) {
                        isAppForeground = true
                    }
                }
            }
        }
    } else {
        val runAppInfo = mActivityManager.getRunningTasks(1)[0]
        isAppForeground = runAppInfo.topActivity!!.packageName == context.packageName
    }
    return isAppForeground
}

/**
 * 从后台回到应用中
 *
 * @param context Context
 */
fun moveTaskToForeground(context: Context = Common.appContext) {
    // Targets the package's launcher activity, so an application context also works.
    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(context, context.javaClass)
    // With NEW_TASK and RESET_TASK_IF_NEEDED, the launcher intent brings the existing task to the
    // front.
    launcher.addCategory(Intent.CATEGORY_LAUNCHER)
    launcher.action = Intent.ACTION_MAIN
    launcher.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    context.startActivity(launcher)
}

/**
 * Full display size, including areas taken by system decorations. It is read once on first access
 * and then cached.
 */
val realMetrics: DisplayMetrics by lazy {
    val displayMetrics = DisplayMetrics()
    val windowManager =
            Common.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    displayMetrics
}

/**
 * Display size excluding system decorations. It is also cached on first access, so width and
 * height keep the values from that moment.
 */
val metrics: DisplayMetrics by lazy {
    val displayMetrics = DisplayMetrics()
    val windowManager =
            Common.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    displayMetrics
}

/**
 * 0.5f -> 宽的百分之五十；不传为全宽
 */
fun width(percent: Float = 1.0f) = (metrics.widthPixels * percent).toInt()

/**
 * 0.5f -> 高的百分之五十；不传为全高
 */
fun height(percent: Float = 1.0f) = (metrics.heightPixels * percent).toInt()

/**
 * 获取当前函数调用堆栈信息
 *
 */
fun getStackTrace(index: Int): StackTraceElement? {
    val list = Thread.currentThread().stackTrace
    // An index outside the stack gives null instead of throwing.
    return list?.getOrNull(index)
}

/**
 * 获取当前函数调用堆栈信息
 *
 */
fun getStackTraceLineInfo(index: Int): String {
    return getStackTrace(index)?.let {
        // Formats as class@method:line, falling back to the thread's description when the index
        // has no frame.
        String.format("%s@%s:%s", it.className, it.methodName, it.lineNumber)
    } ?: Thread.currentThread().toString()

}

fun checkNetwork(disposable: Disposable) {
    // Offline, the given subscription is disposed immediately.
    if (!isNetworkConnected()) {
        disposable.dispose()
    }
}

/**
 * Gets the cache directory for this app
 *
 * @return String of path for cache directory
 */
fun getAppCacheDir(context: Context = Common.appContext): String {
    val cachePath: String
    // External cache is used only when storage is mounted or not removable, and its directory
    // exists and is both readable and writable. Otherwise the internal cache path is returned.
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
        if (context.externalCacheDir != null && context.externalCacheDir!!.canWrite() && context.externalCacheDir!!.canRead()) {
            cachePath = context.externalCacheDir?.path ?: context.cacheDir.path
        } else {
            cachePath = context.cacheDir.path
        }
    } else {
        cachePath = context.cacheDir.path
    }
    return cachePath
}

/**
 * 获取App 版本号
 *
 * @return String
 */
fun getAppVersionName(context: Context = Common.appContext): String? {
    // Stays null if the package is not found or has no versionName.
    var versionName: String? = null
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        versionName = packageInfo?.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionName
}

/**
 * 获取颜色
 */
fun getColor(@ColorRes resId: Int, context: Context = Common.appContext): Int {
    return context.resources.getColor(resId)
}

/**
 * 获取尺寸
 */
fun getDimensionPixelSize(@DimenRes res: Int, context: Context = Common.appContext): Int {
    // Converts the dimension to whole pixels, rounding so that a non-zero size gives at least one
    // pixel.
    return context.resources.getDimensionPixelSize(res)
}
