/*
 * setValue does not update the LiveData directly. It posts one runnable that applies the value
 * through superSetValue on the main thread and another that writes it to the dao on a worker
 * thread. Observers and storage therefore change separately, and a read right after setValue may
 * still see the old value.
 */
package com.belvevia.formaintenance.app

import android.arch.lifecycle.MutableLiveData
import com.belvevia.formaintenance.module.common.repository.db.DocDao
import com.belvevia.formaintenance.module.common.repository.db.query
import com.jallalor.framework.util.runOnMainThread
import com.jallalor.framework.util.runOnWorkThread
import java.lang.reflect.Type

/**
 * A LiveData kept in the app's document store (AppDb, like [PersistentProperty]): it starts with
 * the stored value, or [defaultValue], and every new value is shown on the main thread and written
 * on a worker thread.
 */
class PersistentLiveData<T>(val key: String, defaultValue: T?, type: Type, val expose: Boolean = false) : MutableLiveData<T>() {

    val dao: DocDao?
        get() = AppProperty.docDao

    init {
        // LiveData allows the base setValue only on the main thread, so this object must be built
        // there. With no dao, the value starts as null rather than defaultValue.
        super.setValue(dao?.query(key, defaultValue, type))
    }

    fun superSetValue(value: T?) {
        super.setValue(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(value: T?) {
        val self = this as PersistentLiveData<Any?>
        runOnMainThread { PersistentLiveDataApplyValue(this, self, value).run() }
        runOnWorkThread { PersistentLiveDataStoreValue(this, self, value).run() }
    }
}
