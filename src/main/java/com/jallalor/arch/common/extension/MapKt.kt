/*
 * Serializes a map to a JSON string. String values framed by brackets or braces are parsed first,
 * so they nest as JSON rather than appear as quoted text. Any exception is printed, and the
 * function then returns an empty string.
 */
package com.jallalor.arch.common.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 *  拓展map, 其中json后的map转json字符串
 */
fun <K, V> Map<K, V>.mapToJson() = try {
    mapValues { v ->
        (v.value as Any).let {
            when (it) {
                is String -> {
                    when {
                        it.startsWith("[") && it.endsWith("]") -> JSONArray(it)
                        it.startsWith("{") && it.endsWith("}") -> JSONObject(it)
                        else -> it
                    }
                }
                else -> it
            }
        }
    }
        .let {
            JSONObject(it).toString()
        }
} catch (e: Exception) {
    e.printStackTrace()
    ""
}
