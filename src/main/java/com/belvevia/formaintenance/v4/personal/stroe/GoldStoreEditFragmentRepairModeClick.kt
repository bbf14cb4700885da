/*
 * Opens the service-mode picker for the store's repair mode field, preselected from the field's
 * current comma-separated text. The picker's result is written back into that same field.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.textTrim

internal class GoldStoreEditFragmentRepairModeClick(private val fragment: GoldStoreEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val tvRepairMode =
            fragment.view!!.findViewById<TextView>(R.id.tvRepairMode).textTrim()

        // Example: the text "A,B," splits into "A", "B" and "". The trailing empty entry is
        // dropped, so two modes are preselected.
        ServiceModeFragmentV4().apply {
            // The comma-separated repair modes shown in the field preselect the picker; trailing
            // empty entries from a final comma are dropped.
            selectedData = tvRepairMode.split(Regex(",")).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // The picked mode text is written straight back into the same field, replacing the old
            // list.
            onServiceModeChange = { serviceMode, _ ->
                fragment.view!!.findViewById<TextView>(R.id.tvRepairMode).text = serviceMode
            }
            // Requires the fragment to still have a view; view!! throws otherwise.
            fragment.startWithRoot(this)
        }
    }
}
