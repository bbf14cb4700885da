package com.belvevia.formaintenance.module.common.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.belvevia.formaintenance.constant.Config
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.framework.application.FrameworkApplication
import com.jallalor.framework.onApplicationCreate
import com.jallalor.framework.onApplicationDestroy

/**
 * The app's application delegate. The shell Application (formaintence_shell.App) creates it in
 * its onCreate and forwards its lifecycle here; this sets up the globals the rest of the app reads
 * (JBT, the framework application, the logger and the framework's app context).
 */
class AppBaseApplication {

    /**
     * Called back by a host system that embeds the app (the "QD" channel).
     */
    interface QDSystemCallBack {
        fun onCallBack()
    }

    lateinit var application: Application
        private set

    var qdSystemCallBack: QDSystemCallBack? = null
        private set

    fun onCreate(context: Context) {
        application = context as? Application ?: context.applicationContext as Application
        JBT.init(application).configure()
        FrameworkApplication.init(application)
        Common.init(application, false)
        application.onApplicationCreate()
    }

    /** The client number sent with logins and update checks. */
    fun setClientId(clientId: String) {
        Config.CLIENT_ID = clientId
    }

    fun setQDSystemCallBack(callBack: QDSystemCallBack) {
        qdSystemCallBack = callBack
    }

    fun attachBaseContext(base: Context) {
    }

    fun onConfigurationChanged(newConfig: Configuration) {
    }

    /** Closes every activity and ends the process. */
    fun onTerminate() {
        application.onApplicationDestroy()
    }
}
