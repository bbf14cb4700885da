/*
 * An ObserverWrapper2 whose input and output types match, forwarding values unchanged.
 */
package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer

open class ObserverWrapper<T>(observer: Observer<T>? = null) : ObserverWrapper2<T, T>(observer)
