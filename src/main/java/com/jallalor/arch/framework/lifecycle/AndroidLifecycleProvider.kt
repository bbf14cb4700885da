package com.jallalor.arch.framework.lifecycle

import io.reactivex.ObservableTransformer
import io.reactivex.subjects.BehaviorSubject

/**
 * A view whose lifecycle events are published through [subject], so streams can be bound to it.
 */
interface AndroidLifecycleProvider {

    val subject: BehaviorSubject<AndroidLifecycleEvent>

    fun nextEvent(event: AndroidLifecycleEvent) {
        subject.onNext(event)
    }

    /**
     * Ends the stream at the event that closes the current one (see
     * [AndroidLifecycleEvent.correspondingEnd]); before any event it ends when the view is
     * destroyed.
     */
    fun <T> bindLifecycle(): ObservableTransformer<T, T> {
        val lifecycle = subject
        // The value is the latest event, or null before any event. The end is fixed when
        // bindLifecycle() is called, not when the stream subscribes.
        val end = (lifecycle.value ?: AndroidLifecycleEvent.ON_CREATE).correspondingEnd()
        return bindUntilEvent(end)
    }

    /**
     * Ends the stream the first time the given event is emitted.
     */
    fun <T> bindUntilEvent(event: AndroidLifecycleEvent): ObservableTransformer<T, T> {
        // The subject replays its latest event to a new subscriber, so binding until the event
        // that is already current ends the stream at once.
        val until = subject.filter { it == event }
        return ObservableTransformer { upstream -> upstream.takeUntil(until) }
    }
}
