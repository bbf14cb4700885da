/*
 * Returns the cached value, or computes one with defaultValue, stores it and returns it.
 */
package com.jallalor.arch.common.extension

import android.support.v4.util.LruCache

inline fun <K, V> LruCache<K, V>.getOrPut(key: K, defaultValue: () -> V): V = get(key)
    ?: run {
        val answer = defaultValue()
        put(key, answer)
        answer
    }
