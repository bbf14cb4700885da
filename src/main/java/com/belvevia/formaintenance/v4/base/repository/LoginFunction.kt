package com.belvevia.formaintenance.v4.base.repository

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import android.arch.lifecycle.MutableLiveData
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.setValueSafe
import com.belvevia.formaintenance.v4.service.MscServiceManager
import com.jallalor.jpush.JiGuang
import com.jallalor.msc.util.JPSharedFileUtils
import io.reactivex.functions.Function

/**
 * Stores the session of a successful login in the places the app reads it from: AppProperty
 * (guid, user name, password, user info), the Repository's property store (guid, user name),
 * the shared preferences the token interceptor reads, and the push alias. A failed answer is
 * passed on unchanged and stores nothing.
 */
class LoginFunction(private val userName: String, private val password: String) : Function<LoginResp, LoginResp> {

    override fun apply(resp: LoginResp): LoginResp {
        val guid = resp.data?.guid
        // A failed answer, or one without a guid, stores nothing, so an empty guid never replaces
        // a stored session.
        if (!resp.isSuccess || guid.isNullOrEmpty()) {
            return resp
        }
        // telno falls back to data.tel only when the answer left it null; an empty telno is kept.
        if (resp.telno == null) {
            resp.telno = resp.data?.tel
        }
        // Every store gets the same guid. Skipping one leaves the places that read the session out
        // of step.
        AppProperty.guid = guid
        AppProperty.userName = userName
        AppProperty.passWord = password
        AppProperty.userInfo = resp
        getRepository().guid = guid
        (getRepository().userName() as MutableLiveData<String>).setValueSafe(userName)
        JBTSharedFileUtils.setGuid(guid)
        JBTSharedPreference.addCustomAppProfile(AppProperty.GUID, guid)
        JBTSharedPreference.addCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_QD)
        // The push alias is the login name the user typed.
        JiGuang.setAlias(JBT.getApplicationContext(), userName)
        // Voice broadcast of new biddings runs for a logged-in user who accepts voice messages.
        if (JPSharedFileUtils.getMessageInfo().isAcceptVoice) {
            MscServiceManager.startService(JBT.getApplicationContext())
        }
        return resp
    }
}
