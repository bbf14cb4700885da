package com.jallalor.arch.framework.lifecycle

/**
 * Lifecycle events a view emits through [AndroidLifecycleProvider.subject].
 */
enum class AndroidLifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY_VIEW;

    /**
     * The event that ends what was started at this one: a stream bound at ON_RESUME ends at
     * ON_PAUSE, one bound at ON_CREATE ends when the view is destroyed.
     */
    fun correspondingEnd(): AndroidLifecycleEvent = when (this) {
        ON_CREATE -> ON_DESTROY_VIEW
        ON_START -> ON_STOP
        ON_RESUME -> ON_PAUSE
        // A stream bound while paused ends at stop.
        ON_PAUSE -> ON_STOP
        ON_STOP -> ON_DESTROY_VIEW
        // The last event maps to itself, so a stream bound after it waits for the next
        // ON_DESTROY_VIEW.
        ON_DESTROY_VIEW -> ON_DESTROY_VIEW
    }
}
