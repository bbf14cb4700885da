/*
 * Context helpers that check whether this app is in the foreground, bring its task to the front,
 * and hide the soft keyboard; they share no state.
 */
package com.belvevia.formaintenance.module.common.kt

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.inputmethod.InputMethodManager

fun Context.isAppForeground(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    var isForeground = false

    // From Lollipop on, the app counts as foreground if any running process with foreground
    // importance lists this package; older versions instead compare the package of the top
    // activity in the most recent task.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activityManager.runningAppProcesses.forEach {
            if (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                it.pkgList.forEach {
                    if (it == packageName)
                        isForeground = true
                }
            }
        }
    } else {
        val taskInfo = activityManager.getRunningTasks(1)
        val componentInfo = taskInfo[0].topActivity
        if (componentInfo.packageName == packageName) {
            isForeground = true
        }
    }
    return isForeground
}

fun Context.moveTaskToForeground() {
    val intent = Intent(this, javaClass)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    intent.action = Intent.ACTION_MAIN
    // The intent targets the receiver's own runtime class; NEW_TASK is required when an activity
    // is started from a non-activity context such as the application.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    startActivity(intent)
}

/**
 * Hides the soft keyboard the activity's focused view (or its window) holds.
 */
fun hideKeyboard(activity: Activity?) {
    val window = activity?.window ?: return
    // When no view has focus, the decor view's token is used; a null activity or window returns
    // before any service lookup.
    val token = (activity.currentFocus ?: window.decorView).windowToken
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
}
