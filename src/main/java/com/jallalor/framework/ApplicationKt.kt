/*
 * Application-wide state and lifecycle hooks: the application context, an exception handler, and a
 * list of tracked activities that shutdown finishes.
 */
package com.jallalor.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.jallalor.framework.context.showToast
import com.jallalor.framework.exception.LocalFileExceptionHandler
import com.jallalor.utils.device.DeviceUtils

/**
 * Must be set by onApplicationCreate before showToast or anything else reads it, or access throws.
 */
lateinit var appContext:Context

var exceptionHandler:Thread.UncaughtExceptionHandler? = null

/**
 * Changed only through addActivity and removeActivity.
 */
val activities = mutableListOf<Activity>()

fun addActivity(activity:Activity){
    activities.add(activity)
}

fun removeActivity(activity:Activity){
    activities.remove(activity)
}

fun Application.onApplicationCreate(){
    appContext = this
    DeviceUtils.printScreenSize(appContext)
    exceptionHandler = LocalFileExceptionHandler(this)
}

fun Application.onAttachBaseContext(base: Context){
    MultiDex.install(base)

}

/**
 * Finishes every tracked activity, waits two seconds, then ends the process with exit code 0.
 */
fun Application.onApplicationDestroy(){
    for(activity in activities){
        activity.finish()
    }
    activities.clear()
    try{
        Thread.sleep(2000L)
    }catch(e:InterruptedException){
        e.printStackTrace()
    }
    System.exit(0)
}

fun showToast(message:String){
    appContext.showToast(message)
}

/**
 * Shows this string as a toast over the application context.
 */
@JvmName("showStringToast")
fun String.showToast(){
    appContext.showToast(this)
}
