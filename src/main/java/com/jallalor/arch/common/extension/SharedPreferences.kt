/*
 * Persists values in SharedPreferences as JSON strings written with apply, and reads them back
 * through fromJson, giving null when the key is absent or the JSON cannot be parsed.
 */
package com.jallalor.arch.common.extension

import android.content.SharedPreferences

import java.lang.reflect.Type

fun SharedPreferences.save(key: String, value: Any?) {
    edit().putString(key, if (value != null) value.toJson() else null).apply()
}

fun <R> SharedPreferences.read(key: String, type: Type): R? {
    val json = getString(key, null)
    return json?.fromJson(type)
}
