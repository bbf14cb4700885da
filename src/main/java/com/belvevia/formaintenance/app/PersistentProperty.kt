/*
 * Property whose value lives in AppProperty.docDao under its key. Reads query the store and decode
 * with the given or inferred type, and writes insert there along with the expose flag.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.module.common.repository.db.insert
import com.belvevia.formaintenance.module.common.repository.db.query
import com.google.gson.reflect.TypeToken
import com.jallalor.framework.util.AbsPersistentProperty

import java.lang.reflect.Type

class PersistentProperty<T, R>(
    internalValue: R,
    var type: Type? = null,
    val expose: Boolean = false
) : AbsPersistentProperty<T, R>(internalValue) {

    override fun readValue(key: String): R {
        // An explicit type is used first, and a TypeToken of R only when none was given.
        val jsonType = type ?: object : TypeToken<R>() {}.type
        // Returns cacheValue when docDao is not set.
        return AppProperty.docDao?.run { query(key, cacheValue, jsonType!!) } ?: cacheValue
    }

    override fun writeValue(key: String, value: R) {
        // With no docDao set, the write is dropped.
        AppProperty.docDao?.also { it.insert(key, value, expose) }
    }
}
