/*
 * MutableLiveData whose value is saved through the subclass's readData and writeData under a fixed
 * key and type. Every setValue call writes the new value to storage. Removing the last observer
 * triggers the onNoObserver hook.
 */
package com.jallalor.arch.persistence.db.room

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

import com.jallalor.arch.persistence.IPersistentAble

import java.lang.reflect.Type

abstract class AbsPersistentLiveData<T>(val key: String, val type: Type) : MutableLiveData<T>(), IPersistentAble {

    init {
        if (value == null) {
            // postValue later runs the overridden setValue on the main thread, so the loaded value
            // is also written back under the same key.
            postValue(readData(key, type))
        }
    }

    override fun setValue(value: T?) {
        super.setValue(value)
        writeData(key, value)
    }

    override fun onInactive() {
        super.onInactive()
    }

    override fun onActive() {
        super.onActive()
    }

    override fun hasObservers(): Boolean {
        return super.hasObservers()
    }

    override fun removeObserver(observer: Observer<T>) {
        super.removeObserver(observer)
        if (!hasObservers()) {
            // Runs only when the removal leaves no observers at all.
            onNoObserver()
        }
    }

    open fun onNoObserver() {

    }
}
