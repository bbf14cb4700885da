package com.jallalor.framework.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.subjects.BehaviorSubject

/**
 * Passes every lifecycle event of the owner it observes on to [subject].
 */
class LifecyclePublisher(private val subject: BehaviorSubject<Lifecycle.Event>) : LifecycleObserver {

    /**
     * ON_ANY delivers every event; the BehaviorSubject keeps the latest one for later subscribers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        subject.onNext(event)
    }
}
