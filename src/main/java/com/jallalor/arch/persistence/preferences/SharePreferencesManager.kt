/*
 * Stores and reads values as JSON strings in private SharedPreferences files chosen by name, using
 * the application context from Common.
 */
package com.jallalor.arch.persistence.preferences

import android.content.Context
import com.jallalor.arch.common.Common
import com.jallalor.arch.common.extension.fromJson
import com.jallalor.arch.common.extension.toJson
import java.lang.reflect.Type

object SharePreferencesManager{

    /**
     * commit writes synchronously on the calling thread.
     */
    fun writeData(name:String, key:String, value:Any?){
        Common.appContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value?.toJson())
                .commit()
    }

    /**
     * Returns null when the key has no stored string; type drives the JSON decoding.
     */
    inline fun <reified R> readData(name:String, key:String, type:Type):R?{
        val data = Common.appContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)
                .getString(key,null)
        return data?.fromJson(type)
    }
}
