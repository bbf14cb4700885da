/*
 * The Disposable it receives is never used, so the stream is not cancelled from here. Being an
 * object, one instance serves every subscription.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.view.CustomProgress

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Dismisses the progress dialog as soon as the stream is subscribed to.
 */
internal object VehicleSelectActivityDismissProgressOnSubscribe : Consumer<Disposable> {
    override fun accept(disposable: Disposable?) {
        CustomProgress.dismissDialog()
    }
}
