package com.jallalor.arch.framework.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.content.pm.ApplicationInfo
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.configurator.JBT

/**
 * The application delegate of the framework: the app's Application forwards its lifecycle here.
 * It sets up [JBT] and [Common] (debug logging when the app is debuggable) and keeps the open
 * activities, the last resumed one being [topActivity].
 */
open class FrameworkApplication {

    /** Open activities, oldest first. */
    val activities = mutableListOf<Activity>()

    /** The last resumed activity that is still open, or null. */
    var topActivity: Activity? = null
        private set

    var application: Application? = null
        private set

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
            topActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            topActivity = activity
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            if (topActivity === activity) {
                topActivity = activities.lastOrNull()
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    open fun onCreate(context: Context) {
        frameworkApp = this
        val app = context.applicationContext as Application
        application = app
        JBT.init(app)
        Common.init(app, app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    open fun attachBaseContext(base: Context) {
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    /**
     * Closes the app: every open activity is finished.
     */
    open fun onTerminate() {
        for (activity in activities.toList()) {
            activity.finish()
        }
        activities.clear()
        topActivity = null
    }

    companion object {
        private var frameworkApp: FrameworkApplication? = null

        /** The delegate created last, or null before any onCreate. */
        @JvmStatic
        fun getFrameworkApp(): FrameworkApplication? = frameworkApp
    }
}
