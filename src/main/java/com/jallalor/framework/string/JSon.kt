/*
 * Converts objects to and from JSON through GsonUtils, and provides an unchecked cast helper that
 * returns null for null input.
 */
package com.jallalor.framework.string

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jallalor.utils.gson.GsonUtils

fun <T> T.toJson(): String {
    return GsonUtils.toJson(this)
}

inline fun <reified T : Any> String?.fromJson(clazz: Class<T>): T? {
    try {
        return GsonUtils.fromJson(this, clazz)
    } catch (e: ClassCastException) {
        e.printStackTrace()
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
    }
    return null
}

inline fun <reified T : Any> String?.fromJson(): List<T> {
    return GsonUtils.fromJson<List<T>>(this, object : TypeToken<List<T>>() {
    }.type)
}

fun <T : Any, R> T?.cast(): R? {
    if (null == this) return null
    return this as? R?
}
