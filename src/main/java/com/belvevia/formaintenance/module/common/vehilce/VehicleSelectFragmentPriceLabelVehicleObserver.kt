/*
 * Reacts to a new brand list by merging it with the fragment's price filter ids and disabled ids
 * through fragment.mergeList, then shows the merged result with fragment.showVehicle. Whichever
 * thread delivers the list, the merge runs off the main thread and the display goes through
 * runOnMainThread, so mergeList is called from background threads.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.arch.lifecycle.Observer
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread

class VehicleSelectFragmentPriceLabelVehicleObserver(private val fragment: VehicleSelectFragment) :
    Observer<List<VehicleBrand>> {
    /**
     * Both branches do the same work; they differ only in which thread performs the merge.
     */
    override fun onChanged(vehicleBrands: List<VehicleBrand>?) {
        // A null list is ignored, so the screen keeps whatever it showed before.
        if (vehicleBrands != null) {
            // Merging runs off the main thread; the result is shown on the main thread
            if (!isOnMainThread()) {
                // Filters against the fragment's current price filter ids and disabled ids, read
                // at merge time rather than when the request began.
                val vehicleChildData =
                    fragment.mergeList(vehicleBrands, fragment.mFilterPriceIds, fragment.disableIds)

                // Already off the main thread, so the merge runs here and only the display hops
                // back; showVehicle touches views.
                runOnMainThread {
                    // The println only writes a trace line to standard output before each display.
                    println("####showVehicle:" )
                    fragment.showVehicle(vehicleChildData)
                }
            } else {
                // On the main thread the merge is handed to the io executor so the potentially
                // large list walk does not block the UI.
                appExecutors.io.execute {
                    val vehicleChildData =
                        fragment.mergeList(vehicleBrands, fragment.mFilterPriceIds, fragment.disableIds)

                    runOnMainThread {
                        println("####showVehicle:" )
                        fragment.showVehicle(vehicleChildData)
                    }
                }
            }
        }
    }
}
