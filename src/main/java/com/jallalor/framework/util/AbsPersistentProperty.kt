/*
 * Base delegate that keeps one property value in memory and leaves storage to subclasses through
 * readValue and writeValue. Its storage key is the owner's class name followed by the property
 * name.
 */
package com.jallalor.framework.util

import com.jallalor.framework.getClassName
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 属性持久化代理。该类的意义类似于安卓开发中SP的封装类，只不过封装了一个属性而已。
 *
 * 实现步骤：
 * 1. 实现readValue、writeValue，它的作用就是读取属性、保存属性；
 * 2. 实现具体属性的代理类，同时通过readValue读取初始化属性,同时在writeValue方法中保存属性；
 * 3. 之后就可以在业务代码中直接使用了。
 *
 *
 * 原理：
 * Kotlin中的代理属性非常方便，可以通过类内部定义一个私有变量，然后通过委托到这个私有变量的代理类，来实现属性的读取和存储。
 *
 */
abstract class AbsPersistentProperty<in T, R>(internalValue: R) :
    ReadWriteProperty<T, R> {

    var cacheValue: R = internalValue
    private var inited = false

    override fun getValue(thisRef: T, property: KProperty<*>): R {
        // The first read replaces the constructor value with readValue's result. Later reads
        // return the cache, so changes made to storage elsewhere are not seen.
        if (!inited) {
            val key = propertyKey(thisRef, property)
            cacheValue = readValue(key)
            inited = true
        }
        return cacheValue
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        cacheValue = value

        val key = propertyKey(thisRef, property)
        writeValue(key, value)
    }

    fun propertyKey(thisRef: T, property: KProperty<*>): String {
        // A null owner gives a key that starts with "null.".
        return "${thisRef?.getClassName()}.${property.name}"
    }

    abstract fun writeValue(key: String, value: R)

    abstract fun readValue(key: String): R
}
