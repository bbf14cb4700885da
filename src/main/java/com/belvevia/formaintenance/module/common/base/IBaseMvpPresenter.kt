package com.belvevia.formaintenance.module.common.base

import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.framework.lifecycle.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Presenter side of the module MVP contracts.
 */
interface IBaseMvpPresenter {

    /** Runs the request off the main thread, bound to the view's lifecycle. */
    fun <T> simpleSubscribe(observable: Observable<T>, lifecycleProvider: LifecycleProvider<*>?, observer: Observer<T>) {
        // Delegates to the Observable extension of the same name. A null lifecycleProvider is
        // passed on as it is.
        observable.simpleSubscribe(lifecycleProvider, observer)
    }

    /** Closes the loading dialog shown while the request ran. */
    fun dismissDialog() {
        // Calls CustomProgress directly, so it does not depend on any observer.
        CustomProgress.dismissDialog()
    }
}
