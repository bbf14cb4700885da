@file:JvmName("DocDaoKt")

package com.belvevia.formaintenance.module.common.repository.db

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jallalor.utils.gson.GsonUtils
import java.lang.reflect.Type

/**
 * The value stored under key, read back from JSON as the given type (which carries generic element
 * types such as List<Foo>). R is not reified: its callers (PersistentProperty, PersistentLiveData)
 * are generic classes that pass the type they hold.
 */
fun <R> DocDao.query(key: String, defaultValue:R, type: Type): R {
    val queryDocEntity = queryDocEntity(key)
    val value = queryDocEntity?.value
    println("###query $key-> $value")

    try {
        // A missing row, a null value or JSON that decodes to null all give defaultValue.
        val fromJson = GsonUtils.fromJson<R>(value, type) ?: return defaultValue
        return fromJson as R
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
    } catch (e: ClassCastException) {
        e.printStackTrace()
    }
    return defaultValue
}

fun <T> DocDao.insert(key: String, value: T?, expose: Boolean) {
    val value = if (expose) {
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        value?.run { gson.toJson(this) }
    } else {
        value?.run { GsonUtils.toJson(this) }
    }
    println("###insert $key-> $value")
    insertDocEntity(DocEntity(key, value))
}
