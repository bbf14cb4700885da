/*
 * Merges each new brand list with the fragment's checked ids and disabled ids through
 * fragment.mergeList, and shows the result with fragment.showVehicle. The merge stays off the main
 * thread: it runs inline when the list arrives on a background thread and moves to the io executor
 * otherwise, and the display is always posted back through runOnMainThread.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.arch.lifecycle.Observer
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread

class VehicleSelectFragmentVehicleObserver(private val fragment: VehicleSelectFragment) :
    Observer<List<VehicleBrand>> {
    /**
     * checkedIds and disableIds are read when the merge runs, so changes made after the list
     * arrived still count.
     */
    override fun onChanged(vehicleBrands: List<VehicleBrand>?) {
        // A null list is ignored and nothing is redrawn.
        if (vehicleBrands != null) {
            // Merging runs off the main thread; the result is shown on the main thread
            if (!isOnMainThread()) {
                // Same merge as the price label path, but with the fragment's checked ids in place
                // of the price filter ids.
                val vehicleChildData =
                    fragment.mergeList(vehicleBrands, fragment.checkedIds, fragment.disableIds)

                runOnMainThread {
                    println("####showVehicle:" )
                    fragment.showVehicle(vehicleChildData)
                }
            } else {
                // Called on the main thread, the merge moves to the io executor and only
                // showVehicle returns to the main thread.
                appExecutors.io.execute {
                    val vehicleChildData =
                        fragment.mergeList(vehicleBrands, fragment.checkedIds, fragment.disableIds)

                    runOnMainThread {
                        println("####showVehicle:" )
                        fragment.showVehicle(vehicleChildData)
                    }
                }
            }
        }
    }
}
