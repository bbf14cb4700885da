/*
 * A singleton no-op Action, passed where an Rx subscription needs a completion handler.
 */
package com.belvevia.formaintenance.activity.maintenance

import io.reactivex.functions.Action

/**
 * Completion triggers nothing here.
 */
internal object VehicleSelectActivityIgnoreChooseComplete : Action {
    override fun run() {

    }
}
