/*
 * Holds app-wide state in a companion object: user fields delegated to PersistentProperty, lazily
 * created PersistentLiveData holders for shop, technician and unread-count data, and the app
 * database with its DAOs. The database, DAOs and android id are built on first access from the
 * application context that JBT returns, so that context must be ready before they are read.
 * initQDdata stores the client channel. When all three identity strings are non-empty, it also
 * builds a LoginResp and copies the guid and user name into these fields, the repository, the push
 * alias and shared storage.
 */
package com.belvevia.formaintenance.app

import android.arch.lifecycle.MutableLiveData
import android.provider.Settings
import android.text.TextUtils

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.RepositoryDelegate
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.module.common.repository.db.AppDb
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.google.gson.reflect.TypeToken
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.setValueSafe
import com.jallalor.jpush.JiGuang

/**
 * @description 全局存储变立方
 */
class AppProperty {
    companion object {
        const val USERNAME = "userName"
        const val PHONE_NUM = "phoneNum"
        const val GUID = "guid"
        /**用户guid**/
        var guid by PersistentProperty("", object : TypeToken<String>() {}.type)
        /**用户名**/
        var userName by PersistentProperty("", object : TypeToken<String>() {}.type)
        /**用户密码**/
        var passWord by PersistentProperty("", object : TypeToken<String>() {}.type)
        /**用户信息**/
        var userInfo by PersistentProperty<Any, LoginResp?>(null, object : TypeToken<LoginResp>() {}.type)

        val shopInfo by lazy { PersistentLiveData<BusinessInfo>("shopInfo", null, object : TypeToken<BusinessInfo>() {}.type) }
        val techInfo by lazy { PersistentLiveData<TechnicianInfo>("techInfo", null, object : TypeToken<TechnicianInfo>() {}.type) }

        /**
         * Read from Settings.Secure once on first access, then kept for the life of the process.
         */
        val androidId by lazy { Settings.Secure.getString(JBT.getApplicationContext().contentResolver, Settings.Secure.ANDROID_ID) }

        val appDb by lazy { AppDb.initAppDb(JBT.getApplicationContext()) }

        /**
         * Each DAO getter creates appDb on first use, so the first call from any of them opens the
         * database.
         */
        val docDao by lazy { appDb.docDao() }
        val cascadeGetYearVehicleDao by lazy { appDb.cascadeGetYearVehicleDao() }
        val vehicleDao by lazy { appDb.vehicleDao() }

        //渠道相关
        const val CLIENT = "fromClient"
        const val CLIENT_QD = 1001
        const val CLIENT_HJG = 1002
        const val CLIENT_HJG_C = 1003

        val repository: IRepository = RepositoryDelegate()
        /**
         * Unlike shopInfo and techInfo, the unread count starts at 0 rather than null.
         */
        val unreadCount by lazy {PersistentLiveData<Int>("unreadCount", 0, object : TypeToken<Int>() {}.type)  }



        fun initQDdata(fromClient: Int, guid: String, userName: String, phoneNum: String) {
            // The channel is saved before the checks below, so it is stored even when the method
            // returns early.
            JBTSharedPreference.addCustomAppIntProfile(CLIENT, fromClient)
            when {
                // Any empty value among guid, userName and phoneNum leaves all user state
                // untouched. For example, phoneNum "" returns right after saving fromClient.
                TextUtils.isEmpty(guid) -> return
                TextUtils.isEmpty(userName) -> return
                TextUtils.isEmpty(phoneNum) -> return
                else -> {
                    val localDataBean = LoginResp.DataBean().apply {
                        this.guid = guid
                        this.username = userName
                        this.tel = phoneNum
                    }
                    // Only guid, username and tel are set on the wrapped data; other DataBean
                    // fields keep their defaults.
                    val userInfo = LoginResp().apply { data = localDataBean }
                    AppProperty.guid = guid
                    AppProperty.userInfo = userInfo
                    // The guid is written to the repository as well as to AppProperty, so both
                    // places report the same user.
                    getRepository().guid = guid
                    JiGuang.setAlias(JBT.getApplicationContext(), userName)
                    AppProperty.userName = userName
                    (getRepository().userName() as MutableLiveData<String>).setValueSafe(userName)
                    JBTSharedFileUtils.setGuid(guid)
                    // The same guid goes to JBTSharedFileUtils and to the custom preference under
                    // the GUID key.
                    JBTSharedPreference.addCustomAppProfile(GUID, guid)
                }
            }
        }
    }

}
