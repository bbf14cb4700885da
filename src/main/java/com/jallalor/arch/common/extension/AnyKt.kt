/*
 * Reflection helpers that read fields, write fields and call methods by name through FieldUtils
 * and MethodUtils, plus class-name shortcuts and JSON output through gson. The listed checked
 * failures print a stack trace and return null or false instead of throwing.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.reflect.FieldUtils
import com.jallalor.arch.common.util.reflect.MethodUtils

import java.lang.reflect.InvocationTargetException

val Any.classSimpleName : String
    get() = this.javaClass.simpleName

val Any.className : String
    get() = this.javaClass.name

fun Any.toJson(): String = gson.toJson(this)

fun <R> Any.readField(fieldName: String) : R? {
    // A missing or inaccessible field gives null, so a null result does not mean the field holds
    // null.
    return try {
        FieldUtils.readField(this, fieldName) as? R
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        null
    } catch (e: ClassCastException) {
        e.printStackTrace()
        null
    }
}

fun Any.writeField(fieldName: String, value: Any?) : Boolean {
    return try {
        FieldUtils.writeField(this, fieldName, value)
        true
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        false
    }
}

/**
 * If the invoked method throws, the InvocationTargetException is caught, so the caller gets null.
 */
fun <R> Any.invokeMethod(methodName: String, vararg args: Any) : R? {
    return try {
        MethodUtils.invokeMethod(this, methodName, *args) as? R
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        null
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        null
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        null
    }
}
