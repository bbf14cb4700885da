/*
 * Reads or writes a static field, or calls a static method, by name through FieldUtils and
 * MethodUtils. The checked reflection exceptions each function catches are printed and turned into
 * a null or false result instead of being thrown.
 */
package com.jallalor.arch.common.extension

import com.jallalor.arch.common.util.reflect.FieldUtils
import com.jallalor.arch.common.util.reflect.MethodUtils

import java.lang.reflect.InvocationTargetException

fun <R> Class<*>.readStaticField(fieldName: String): R? = try {
    FieldUtils.readStaticField(this, fieldName) as? R
} catch (e: IllegalAccessException) {
    e.printStackTrace()
    null
} catch (e: ClassCastException) {
    e.printStackTrace()
    null
}

/**
 * Returns true only when the write finishes without an IllegalAccessException.
 */
fun Class<*>.writeStaticField(fieldName: String, value: Any?): Boolean = try {
    FieldUtils.writeStaticField(this, fieldName, value)
    true
} catch (e: IllegalAccessException) {
    e.printStackTrace()
    false
}

fun <R> Class<*>.invokeStaticMethod(methodName: String, vararg args: Any): R? = try {
    MethodUtils.invokeStaticMethod(this, methodName, *args) as? R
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
