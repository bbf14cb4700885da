/*
 * A singleton item click listener. None of its parameters is read, including the nullable view, so
 * any list can share it.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.view.View
import android.widget.AdapterView

/**
 * Item clicks are accepted and ignored.
 */
internal object VehicleSelectActivityIgnoreYearClick : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }
}
