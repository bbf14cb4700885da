package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.textTrim

/**
 * Opens the service-mode picker preloaded with the current comma-separated modes and visit cost.
 */
internal class GoldStoreEditFragmentV4RepairModeClick(private val fragment: GoldStoreEditFragmentV4) : ((View) -> Unit) {

    override fun invoke(p1: View) {
        val text: EditText = fragment.view!!.findViewById(R.id.edtRepairModeVal)
        val modeArr = text.textTrim()
        val v = ServiceModeFragmentV4()
        // Trailing empty entries are dropped, so "a,b," gives ["a","b"]; an empty field gives no
        // selection.
        v.selectedData = modeArr.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        v.visitCost = fragment.visitCost
        // The picker returns both the mode text and the visit cost, and both are written back
        // together.
        v.onServiceModeChange = { serviceMode, visitCost ->
            val ev: EditText = fragment.view!!.findViewById(R.id.edtRepairModeVal)
            ev.setText(serviceMode)
            fragment.visitCost = visitCost
        }
        fragment.startWithRoot(v)
    }
}
