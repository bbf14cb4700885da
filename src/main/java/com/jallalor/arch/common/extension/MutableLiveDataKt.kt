/*
 * Sets the value directly on the main thread and otherwise posts it to the main thread.
 */
package com.jallalor.arch.common.extension

import android.arch.lifecycle.MutableLiveData

inline fun <T> MutableLiveData<T>.setValueSafe(value: T?) {
    if (isOnMainThread()) {
        this.setValue(value)
    } else {
        postValue(value)
    }
}
