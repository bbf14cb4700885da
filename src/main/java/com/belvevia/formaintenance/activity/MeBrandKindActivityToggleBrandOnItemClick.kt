/*
 * Flips the tapped brand row's checkbox, then copies the new state into three shared places: the
 * adapter's selection array, the activity's MapItems entry at that position, and the activity's
 * checkNum. All of these are indexed or counted by list position, so they must match the list's
 * size before any click arrives.
 */
package com.belvevia.formaintenance.activity

import android.view.View
import android.widget.AdapterView
import com.belvevia.formaintenance.adapter.BrandKindAdapter

internal class MeBrandKindActivityToggleBrandOnItemClick(private val resoiurce: MeBrandKindActivity.Resoiurce) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The row's ViewHolder is read from the view tag, so the adapter must have set it there or
        // this cast fails.
        val holder: BrandKindAdapter.ViewHolder = view.tag as BrandKindAdapter.ViewHolder
        holder.cb.toggle()
        // The shared selection array is written after the toggle, so it records the new state and
        // stays aligned with the list position.
        BrandKindAdapter.getIsSelected()[position] = holder.cb.isChecked()
        // Checked items keep their label, unchecked ones are blanked out
        if (holder.cb.isChecked()) {
            // MapItems must be non-null and at least as long as the list, or the !! or the index
            // throws.
            resoiurce.activity.MapItems!![position] = holder.tv.text.toString()
            // checkNum counts checked rows; each click moves it by exactly one in step with the
            // toggle.
            resoiurce.activity.checkNum++
        } else {
            resoiurce.activity.MapItems!![position] = ""
            resoiurce.activity.checkNum--
        }
    }

}
