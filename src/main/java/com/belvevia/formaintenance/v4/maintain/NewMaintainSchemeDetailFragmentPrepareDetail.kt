/*
 * Prepares a loaded scheme for display. It then hands off to
 * NewMaintainSchemeDetailFragmentShowDetail, which reads back the fragment and data fields held
 * here.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.filterEmptyData
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.initOpenListSate
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.toVehicleNames
import com.jallalor.arch.common.extension.runOnMainThread

/**
 * Runs off the main thread after the scheme detail loads; the data is cleaned and the name string
 * built here, and only the view update is posted to the main thread.
 */
class NewMaintainSchemeDetailFragmentPrepareDetail(val fragment: NewMaintainSchemeDetailFragment, val data: MaintainSchemeBean): () -> Unit {
    override fun invoke() {
        // The data is changed in place, so ShowDetail sees the filtered items.
        data.filterEmptyData()
        // Runs before ShowDetail, which afterwards sets openList on the first item.
        data.initOpenListSate()
        // vehicleNames becomes null when the scheme has no selfSchemeVehicles, and the trim below
        // is then skipped.
        fragment.vehicleNames = data.selfSchemeVehicles?.toVehicleNames()
        // Vehicle names are cut to at most 100 characters
        fragment.vehicleNames?.let {
            if(it.length > 100) {
                // Example: a 130-character string keeps characters 0 to 99, while a string of
                // exactly 100 characters is left as it is.
                fragment.vehicleNames = it.substring(0, 100)
            }
        }
        // Posted last so the view reads the already-trimmed vehicleNames.
        runOnMainThread(NewMaintainSchemeDetailFragmentShowDetail(this))
    }
}
