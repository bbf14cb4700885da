/*
 * Contract for reading and writing values stored under string keys.
 */
package com.jallalor.arch.persistence

import java.lang.reflect.Type

interface IPersistentAble {

    fun <R> readData(key: String, type: Type): R?

    fun writeData(key: String, value: Any?)

}
