/*
 * Holds an RxJava emitter and its subscription together with the tag, timeout and scheduler that
 * identify it.
 */
package com.belvevia.formaintenance.module.common.kt

import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class EmitterWarpper(val tag: String,
                     val timeout: Long,
                     val scheduler: Scheduler,
                     var emitter: ObservableEmitter<Int>? = null,
                     var disposable: Disposable? = null) {
    /**
     * Equality compares only tag, timeout and scheduler, so two wrappers with different emitters
     * or disposables can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        return other?.let {
            if (other is EmitterWarpper) {
                tag == other.tag && timeout == other.timeout && this.scheduler == other.scheduler
            } else false
        } ?: false
    }
}
