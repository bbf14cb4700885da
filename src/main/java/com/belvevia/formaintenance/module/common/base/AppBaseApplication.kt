package com.belvevia.formaintenance.module.common.base

import android.content.Context
import android.content.Intent
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.login.LoginActivity
import com.jallalor.arch.common.Common
import com.jallalor.arch.framework.application.FrameworkApplication
import com.jallalor.framework.onApplicationCreate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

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

    /**
     * Only setQDSystemCallBack can change it, and it stays null until that is called.
     */
    var qdSystemCallBack: QDSystemCallBack? = null
        private set

    override fun onCreate(context: Context) {
        super.onCreate(context)
        // Throws if no Application is attached at this point.
        val app = application!!
        Common.init(app, false)
        app.onApplicationCreate()
        // Without this registration, onEvent never receives the log-out event.
        EventBus.getDefault().register(this)
    }

    /**
     * Log out (Settings' log-out button, a re-login asked for after an expired guid): the session
     * the login stored is cleared, so the next start shows the login form, and the login screen
     * opens as a new task in place of the open screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
        // Event carries many kinds of posts. Only SETPWD_GOTO_ACCOUNT logs out.
        if (event != Event.SETPWD_GOTO_ACCOUNT) return
        // Every place the session is kept is cleared: memory, repository, shared file and
        // preferences. The guid must be cleared in all of them for the next start to show the
        // login form.
        AppProperty.guid = ""
        AppProperty.userName = ""
        AppProperty.passWord = ""
        AppProperty.userInfo = null
        getRepository().guid = ""
        JBTSharedFileUtils.setGuid("")
        JBTSharedPreference.addCustomAppProfile(AppProperty.GUID, "")
        // With no application, the session is still cleared but no screen opens.
        val app = application ?: return
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TASK
        // removes the screens that were open.
        app.startActivity(Intent(app, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** The client number sent with logins and update checks. */
    fun setClientId(clientId: String) {
        // This is a global value, so it changes every later login and update check.
        Config.CLIENT_ID = clientId
    }

    fun setQDSystemCallBack(callBack: QDSystemCallBack) {
        qdSystemCallBack = callBack
    }
}
