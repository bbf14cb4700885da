/*
 * Passes year-brand results from a LiveData to the vehicle select activity. A non-empty list
 * replaces brandData and starts mergeSelectedList with the self and other scheme vehicle lists,
 * always off the main thread. The queued runnable reads brandData again when it runs, so a newer
 * emission that arrives first makes the earlier merge use the newer list.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.arch.lifecycle.Observer
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread

/**
 * Holds the activity it was built with, so each emission writes brandData on that same instance.
 */
internal class VehicleSelectActivityBrandDataObserver(private val activity: VehicleSelectActivity) : Observer<List<CascadeGetYearBrand>> {
    override fun onChanged(t: List<CascadeGetYearBrand>?) {
        // A null or empty list is ignored, so brandData keeps its previous value.
        if (t != null && t.size > 0) {
            activity.brandData = t
            // Off the main thread the merge runs where it already is; on the main thread it is
            // handed to the io executor instead.
            if (!isOnMainThread()) {
                activity.mergeSelectedList(activity.brandData, activity.selfSchemeVehicles, activity.otherSchemeVehicles)
            } else {
                val runnable = Runnable {
                    activity.mergeSelectedList(activity.brandData, activity.selfSchemeVehicles, activity.otherSchemeVehicles)
                }

                appExecutors.io.execute(runnable)
            }
        }
    }
}
