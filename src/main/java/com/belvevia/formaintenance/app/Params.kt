/*
 * String-keyed map of screen arguments. putParam returns the map itself so calls can be chained,
 * and the empty companion holds create and consume.
 */
package com.belvevia.formaintenance.app

class Params : HashMap<String, Any?>() {

    fun <T> getParam(key: String): T? {
        return try {
            this[key] as T?
        } catch (e: ClassCastException) {
            e.printStackTrace()
            null
        }

    }

    fun putParam(key: String, value: Any?): Params {
        this[key] = value
        return this
    }

    companion object
}
