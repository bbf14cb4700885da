/*
 * Wraps the default EventBus so that a Params map or any object can be posted as a sticky event,
 * which the receiver then reads and clears in one call.
 */
package com.belvevia.formaintenance.app

import org.greenrobot.eventbus.EventBus

fun <T> EventBus.consumeStickyEvent(clazz: Class<T>): T? {
    val sticky: T? = getStickyEvent(clazz)
    // Removing the instance just read means a later consume of the same class returns null.
    sticky?.also { removeStickyEvent(it) }
    return sticky
}

fun Params.postSticky() = EventBus.getDefault().postSticky(this)

fun Params.Companion.create(): Params = Params()

fun Params.Companion.consume(): Params? {
    return EventBus.getDefault().consumeStickyEvent(Params::class.java)
}

fun Any.post() = EventBus.getDefault().post(this)

fun Any.postSticky() = EventBus.getDefault().postSticky(this)


/**
 * getSticky Event and remove its cache
 */
fun <T> getSticky(clazz: Class<T>): T {
    val ret = EventBus.getDefault().getStickyEvent(clazz)
    EventBus.getDefault().removeStickyEvent(clazz)
    return ret
}
