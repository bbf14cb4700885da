/*
 * The main-thread half of PersistentLiveData.setValue. It prints the key and value to standard
 * output, then publishes the value. receiver is never read.
 */
package com.belvevia.formaintenance.app

class PersistentLiveDataApplyValue(private val receiver: Any, private val liveData: PersistentLiveData<Any?>, private val value: Any?) : Runnable {

    override fun run() {
        println("###setValue:" + liveData.key + "->" + value)
        // applies the value through the LiveData base implementation, not the persisting override
        liveData.superSetValue(value)
    }
}
