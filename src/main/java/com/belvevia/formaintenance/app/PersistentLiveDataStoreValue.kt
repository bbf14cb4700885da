/*
 * The worker-thread half of PersistentLiveData.setValue. It stores the value under the LiveData's
 * key. receiver is held but never read.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.module.common.repository.db.insert

class PersistentLiveDataStoreValue(private val receiver: Any, private val liveData: PersistentLiveData<Any?>, private val value: Any?) : Runnable {

    override fun run() {
        // Nothing is written when dao is null; expose is passed on to the stored record.
        liveData.dao?.also { it.insert(liveData.key, value, liveData.expose) }
    }
}
