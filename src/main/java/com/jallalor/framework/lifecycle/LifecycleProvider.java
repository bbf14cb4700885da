package com.jallalor.framework.lifecycle;

import io.reactivex.Observable;

/**
 * Something with a lifecycle of events of type E that streams can be bound to.
 */
public interface LifecycleProvider<E> {

    /** The lifecycle events as they happen. */
    Observable<E> lifecycle();

    /** Ends a stream when the given event happens. */
    <T> LifecycleTransformer<T> bindUntilEvent(E event);

    /** Ends a stream at the event that closes the current lifecycle state. */
    <T> LifecycleTransformer<T> bindToLifecycle();
}
