package com.jallalor.framework.mvp;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.support.annotation.Nullable;

import com.jallalor.framework.lifecycle.LifecycleProvider;
import com.jallalor.framework.lifecycle.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The view of the old MVP screens: an Activity or Fragment whose lifecycle events are kept in
 * {@link #getLifecycleSubject()}, so presenters can bind their streams to it.
 */
public interface IBaseView extends LifecycleProvider<Lifecycle.Event> {

    BehaviorSubject<Lifecycle.Event> getLifecycleSubject();

    /**
     * Events pushed by hand reach bound streams just like real lifecycle events.
     */
    default void onNext(Lifecycle.Event event) {
        getLifecycleSubject().onNext(event);
    }

    @Override
    default Observable<Lifecycle.Event> lifecycle() {
        // hide() hands out an Observable that cannot be cast back to the subject.
        return getLifecycleSubject().hide();
    }

    default <T, R> LifecycleTransformer<T> bind(Observable<R> lifecycle) {
        return new LifecycleTransformer<>(lifecycle);
    }

    default <T, R> LifecycleTransformer<T> bindUntilEvent(Observable<R> lifecycle, R event) {
        // event must not be null: the method reference event::equals is evaluated right here.
        return bind(lifecycle.filter(event::equals));
    }

    @Override
    default <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        // The subject replays its latest event, so binding to the event that just happened, e.g.
        // ON_RESUME while resumed, ends the stream at once.
        return bindUntilEvent(lifecycle(), event);
    }

    /**
     * Streams bound while created end on destroy, while started on stop, while resumed on pause;
     * before any event they end on destroy.
     */
    @Override
    default <T> LifecycleTransformer<T> bindToLifecycle() {
        // After ON_PAUSE the next closing event is ON_STOP; after ON_STOP, as after ON_CREATE, it
        // is ON_DESTROY.
        Lifecycle.Event current = getLifecycleSubject().getValue();
        Lifecycle.Event end;
        if (current == Lifecycle.Event.ON_START) {
            end = Lifecycle.Event.ON_STOP;
        } else if (current == Lifecycle.Event.ON_RESUME) {
            end = Lifecycle.Event.ON_PAUSE;
        } else if (current == Lifecycle.Event.ON_PAUSE) {
            end = Lifecycle.Event.ON_STOP;
        } else {
            end = Lifecycle.Event.ON_DESTROY;
        }
        return bindUntilEvent(end);
    }

    /** Shows a busy dialog over the view; null when the view has no context. */
    @Nullable
    default Dialog showProgressDialog(@Nullable CharSequence title, @Nullable CharSequence message) {
        return MvpArchKt.showProgressDialog(this, title, message);
    }
}
