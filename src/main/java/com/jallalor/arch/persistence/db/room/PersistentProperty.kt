/*
 * Property delegate that keeps a cached value and mirrors writes to a wrapped IPersistentAble. The
 * first read loads the stored value once, and each write updates both the cache and storage.
 */
package com.jallalor.arch.persistence.db.room

import com.jallalor.arch.persistence.IPersistentAble

import java.lang.reflect.Type

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PersistentProperty<in T, R>(
  val key: String,
  internalValue: R,
  val type: Type,
  val persistent: IPersistentAble
) : ReadWriteProperty<T, R>, IPersistentAble {

  var cacheValue: R = internalValue

  private var init = false

  override fun getValue(thisRef: T, property: KProperty<*>): R {
    // The flag is set even when storage returns null, so the constructor default stays in place
    // and storage is never read again.
    if (!init) {
      readData<R>(key, type)?.run {
        cacheValue = this
      }
      init = true
    }
    return cacheValue
  }

  override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
    cacheValue = value
    writeData(key, value)
  }

  override fun <R> readData(key: String, type: Type): R? {
    return persistent.readData(key, type)
  }

  override fun writeData(key: String, value: Any?) {
    persistent.writeData(key, value)
  }
}
