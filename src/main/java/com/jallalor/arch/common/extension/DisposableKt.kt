/*
 * Lets a subscription chain end in addTo, so the composite can dispose everything together.
 */
package com.jallalor.arch.common.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
