/*
 * Prepares the data needed to show a maintenance scheme's details. It builds a vehicle-name string
 * on the fragment, cut to a maximum length, collects the scheme's vehicles, and hands the
 * fragment, the bean and the vehicles to an action run on the main thread.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.getVehicles
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.toVehicleNames
import com.jallalor.arch.common.extension.runOnMainThread

internal class NewMaintainCreateFragmentPrepareSchemeDetail(
    private val fragment: NewMaintainCreateFragment,
    private val maintainSchemeBean: MaintainSchemeBean
) : () -> Unit {

    /**
     * Runs off the main thread; only the view work is posted to the main thread.
     */
    override fun invoke() {
        // When selfSchemeVehicles is null, vehicleName keeps whatever value it had before.
        maintainSchemeBean.selfSchemeVehicles?.also {
            fragment.vehicleName = it.toVehicleNames()
            // Vehicle names are cut to at most 100 characters
            fragment.vehicleName?.apply {
                if (length > 100) {
                    // For example, a 130-character list keeps characters 0 to 99 only.
                    fragment.vehicleName = substring(0, 100)
                }
            }
        }

        val vehicles = maintainSchemeBean.getVehicles()
        // vehicleName is assigned before this post, so it is already set when the main-thread
        // action runs.
        runOnMainThread(
            SchemeDetailMainThreadAction(
                fragment,
                maintainSchemeBean,
                vehicles
            )
        )
    }
}
