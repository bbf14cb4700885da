/*
 * Fills the spray-paint scheme screen from a loaded SchemeDetailData. First it stores the vehicle
 * ids and the vehicle names on the fragment. Then, on the main thread, it shows the normal layout,
 * writes the vehicle label, the scheme name and the part rows, and hides the notice. The fragment
 * fields are set before the UI block is posted, so code that reads selectedVehicleIds sees the
 * loaded values even before the view updates. Inside the posted block the fragment's view must
 * exist, because every lookup uses view!!.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.setTextSelectionEnd
import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.toSprayPartList
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.runOnMainThread

internal class SprayPaintCreateOrEditFragmentShowSchemeDetail(
    private val fragment: SprayPaintCreateOrEditFragment,
    private val schemeDetailData: SchemeDetailData
) : () -> Unit {
    /**
     * The two field writes run on the calling thread. Only the view work is posted to the main
     * thread.
     */
    override fun invoke() {
        // Vehicle numbers become the selected ids, so saving without reselecting keeps the loaded
        // vehicles. A null vehicle list leaves the ids and names null.
        fragment.selectedVehicleIds = schemeDetailData.schemeVehicleList?.map { it.number }

        //车型名称
        fragment.vehicleNames = schemeDetailData.schemeVehicleList?.toVehicleNames()

        // Switches the layout to its normal state before filling the fields from the loaded
        // detail.
        runOnMainThread {
            fragment.view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()

            // Every branch ends by writing vehicleNames or a prefix of it to tvVehicle. A null
            // name string leaves the label empty, and a string of 100 characters or fewer is shown
            // whole.
            if (fragment.vehicleNames != null) {
                // The label is cut to 100 characters. For example, a 240-character name string
                // shows characters 0 to 99.
                if (fragment.vehicleNames!!.length > 100) {
                    fragment.view!!.findViewById<TextView>(R.id.tvVehicle).text =
                        fragment.vehicleNames!!.substring(0, 100)
                } else {
                    fragment.view!!.findViewById<TextView>(R.id.tvVehicle).text = fragment.vehicleNames
                }
            } else {
                fragment.view!!.findViewById<TextView>(R.id.tvVehicle).text = fragment.vehicleNames
            }

            fragment.view!!.findViewById<EditText>(R.id.etSchemeName)
                .setTextSelectionEnd(schemeDetailData.schemeName)

            // Clearing first makes the loaded items replace the adapter's rows instead of being
            // added after them.
            fragment.adapter.clear()
            fragment.adapter.addAll(schemeDetailData.schemeItemList?.toSprayPartList())
            // The notice is hidden once an existing scheme has been loaded.
            fragment.view!!.findViewById<RelativeLayout>(R.id.layoutNotice).visibility =
                View.GONE
        }
    }
}
