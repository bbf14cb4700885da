/*
 * Click handler that opens ServiceModeFragmentV4 seeded from the mode field and visitCost, and
 * writes the picker's result back into both. The field is looked up through fragment.view both at
 * click time and when the picker answers, so the fragment's view must exist at both times.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.textTrim

/**
 * Opens the service-mode picker preloaded with the current comma-separated modes and visit cost.
 */
internal class GoldStoreEditFragmentV4RepairModeClick(private val fragment: GoldStoreEditFragmentV4) : ((View) -> Unit) {

    override fun invoke(view: View) {
        val modeField: EditText = fragment.view!!.findViewById(R.id.edtRepairModeVal)
        // The trimmed text seeds the preselection. Only trailing empty entries are dropped, so
        // "a,,b" still keeps an empty middle entry.
        val modes = modeField.textTrim()
        val picker = ServiceModeFragmentV4()
        // Trailing empty entries are dropped, so "a,b," gives ["a","b"]; an empty field gives no
        // selection.
        picker.selectedData = modes.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        picker.visitCost = fragment.visitCost
        // The picker returns both the mode text and the visit cost, and both are written back
        // together.
        picker.onServiceModeChange = { serviceMode, visitCost ->
            val edtRepairMode: EditText = fragment.view!!.findViewById(R.id.edtRepairModeVal)
            edtRepairMode.setText(serviceMode)
            fragment.visitCost = visitCost
        }
        fragment.startWithRoot(picker)
    }
}
