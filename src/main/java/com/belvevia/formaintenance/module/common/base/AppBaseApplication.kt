package com.belvevia.formaintenance.module.common.base

import android.content.Context
import com.belvevia.formaintenance.constant.Config
import com.jallalor.arch.common.Common
import com.jallalor.arch.framework.application.FrameworkApplication
import com.jallalor.framework.onApplicationCreate

/**
 * The app's application delegate. The shell Application (formaintence_shell.App) creates it in
 * its onCreate and forwards its lifecycle here. On top of the framework delegate (JBT, the open
 * activities) it sets up the logger and the framework's app context.
 */
class AppBaseApplication : FrameworkApplication() {

    /**
     * Called back by a host system that embeds the app (the "QD" channel).
     */
    interface QDSystemCallBack {
        fun onCallBack()
    }

    var qdSystemCallBack: QDSystemCallBack? = null
        private set

    override fun onCreate(context: Context) {
        super.onCreate(context)
        val app = application!!
        Common.init(app, false)
        app.onApplicationCreate()
    }

    /** The client number sent with logins and update checks. */
    fun setClientId(clientId: String) {
        Config.CLIENT_ID = clientId
    }

    fun setQDSystemCallBack(callBack: QDSystemCallBack) {
        qdSystemCallBack = callBack
    }
}
