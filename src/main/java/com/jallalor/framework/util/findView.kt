/*
 * Property delegate that returns the child view whose resource id name equals the property name,
 * and looks it up again on every read.
 */
package com.jallalor.framework.util

import android.view.View

import kotlin.reflect.KProperty

class findView<T, R : View?>(val view : View) {
    operator fun getValue(thisRef: T, property: KProperty<*>): R {
        val context = view.context
        val idName = property.name
        val id = context.resources.getIdentifier(idName, "id", context.packageName)
        return view.findViewById(id)
    }
}
