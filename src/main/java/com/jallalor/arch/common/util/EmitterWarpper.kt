package com.jallalor.arch.common.util

import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * The running debounce stream of one tag; see throttleWithTimeout.
 */
val emitterMap = HashMap<String, EmitterWarpper>()

/**
 * A debounce stream for a tag. Two wrappers are equal when tag, timeout and scheduler match, so
 * a repeated call with the same settings feeds the running stream.
 */
class EmitterWarpper(val tag: String, val timeout: Long, val scheduler: Scheduler) {
    var emitter: ObservableEmitter<Int>? = null
    var disposable: Disposable? = null

    // emitter and disposable are left out, so a fresh wrapper with the same settings finds the
    // running one in a map.
    override fun equals(other: Any?): Boolean =
            other is EmitterWarpper && tag == other.tag && timeout == other.timeout && scheduler == other.scheduler

    // Uses only the fields that equals() compares, so the hash does not change while emitter or
    // disposable are set.
    override fun hashCode(): Int = (tag.hashCode() * 31 + timeout.hashCode()) * 31 + scheduler.hashCode()
}
