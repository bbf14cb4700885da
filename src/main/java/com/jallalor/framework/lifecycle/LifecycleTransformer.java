package com.jallalor.framework.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Completes the upstream as soon as the given lifecycle observable emits anything.
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final Observable<?> until;

    public LifecycleTransformer(Observable<?> until) {
        this.until = until;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // At the first item from until, takeUntil completes downstream and disposes upstream; an
        // error from until is passed on.
        return upstream.takeUntil(until);
    }
}
