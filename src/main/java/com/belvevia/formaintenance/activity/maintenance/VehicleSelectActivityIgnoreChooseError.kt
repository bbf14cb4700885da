/*
 * A singleton error consumer. Because an error handler is supplied, errors end here instead of
 * reaching RxJava's global error handler.
 */
package com.belvevia.formaintenance.activity.maintenance

import io.reactivex.functions.Consumer

/**
 * Errors reaching this consumer are swallowed with no effect.
 */
internal object VehicleSelectActivityIgnoreChooseError : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {

    }
}
