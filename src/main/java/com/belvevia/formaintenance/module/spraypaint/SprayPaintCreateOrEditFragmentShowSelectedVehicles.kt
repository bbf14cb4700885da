/*
 * Applies a VehicleSelectEvent returned from vehicle selection to the spray-paint screen. It
 * stores the selected ids on the fragment. It then builds a space-separated label from at most 100
 * vehicle names and shows it, or shows the prompt text when nothing was chosen.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.belvevia.formaintenance.module.common.repository.bean.VehiclesSelectData
import com.jallalor.arch.common.extension.runOnMainThread

internal class SprayPaintCreateOrEditFragmentShowSelectedVehicles(
    private val fragment: SprayPaintCreateOrEditFragment,
    private val data: VehicleSelectEvent
) : () -> Unit {
    /**
     * The ids are stored first, so they are kept even when the name list below is null or empty.
     */
    override fun invoke() {
        //接收回传的车型数据
        fragment.selectedVehicleIds = data.getSelectVehiclesIds()

        val selectVehicles: List<VehiclesSelectData>? = data.selectVehicles

        // A null or empty selection resets the label to the prompt text.
        if (selectVehicles != null && selectVehicles.isNotEmpty()) {
            // Only this branch is posted to the main thread. The else branch writes the view on
            // the calling thread.
            runOnMainThread {
                // hideProgress is called only when there is a selection to show.
                fragment.hideProgress()

                val tmp = StringBuffer()
                // Caps the number of names shown at 100. For example, 250 selected vehicles show
                // only the first 100 names.
                val max = if (selectVehicles.size > 100) {
                    100
                } else {
                    selectVehicles.size
                }

                // With three names A, B and C, the loop produces "A B C". A space is appended
                // after every name except the one at the last index of the whole list.
                for (i in 0 until max) {
                    tmp.append(selectVehicles[i].name)
                    if (i != selectVehicles.size - 1) {
                        tmp.append(" ")
                    }
                }
                fragment.view!!.findViewById<TextView>(R.id.tvVehicle).text =
                    tmp.toString()
            }
        } else {
            fragment.view!!.findViewById<TextView>(R.id.tvVehicle).text =
                "请选择车型"
        }
    }
}
