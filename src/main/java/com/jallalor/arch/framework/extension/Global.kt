/*
 * Sticky EventBus helpers: consumeSticky reads a class's stored event and removes it, so repeat
 * calls return null until another is posted.
 */
package com.jallalor.arch.framework.extension

import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

fun postSticky(event: Any) = EventBus.getDefault().postSticky(event)

fun <T> consumeSticky(clazz: Class<T>): T? {
    var result = EventBus.getDefault().getStickyEvent(clazz)
    EventBus.getDefault().removeStickyEvent(clazz)
    Logger.d("consumeSticky:$result")
    if (result == null) return null
    else return result
}
