/*
 * Binds each VehicleSeries into a row with a checkbox, a label and an image marker, and keeps one
 * clicked row as selectedPosition. Each row's state comes from the item's fields. When u is true
 * the checkbox and label are disabled, c sets the checkbox, and an empty s hides the image.
 * Ticking the box writes c back and calls onCheckChange. Tapping the row moves the selection,
 * rebinds the old and new rows, and calls onItemClick.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter

class SeriesAdapter(context: Context) : EditAbleRecyclerAdapter<VehicleSeries>(context) {

    /**
     * Stays -1 until the first row click, so no row matches it before then.
     */
    var selectedPosition = -1

    var onCheckChange: ((VehicleSeries, Boolean) -> Unit)? = null
    var onItemClick: ((VehicleSeries, Int) -> Unit)? = null

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<VehicleSeries>(parent, R.layout.vehicle_item_layout) {

        override fun setData(data: VehicleSeries?) {
            super.setData(data)
            data?.run {
                itemView.findViewById<TextView>(R.id.item_tv).text = e
                val enableClick = !u
                // The old listener is detached first, because setting isChecked on a recycled row
                // would otherwise fire it and write c into the item that row showed before.
                itemView.findViewById<CheckBox>(R.id.item_cb).setOnCheckedChangeListener(null)
                itemView.findViewById<CheckBox>(R.id.item_cb).isEnabled = enableClick
                itemView.findViewById<TextView>(R.id.item_tv).isEnabled = enableClick
                itemView.findViewById<CheckBox>(R.id.item_cb).isChecked = c
                itemView.findViewById<CheckBox>(R.id.item_cb).isClickable = enableClick
                if (s.isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.imageView6).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
                }
                // For enabled rows the next step overwrites this, so their highlight follows
                // childChoose. Disabled rows always end up unselected.
                itemView.findViewById<TextView>(R.id.item_tv).isSelected = enableClick && selectedPosition == dataPosition
                if (enableClick) {
                    itemView.findViewById<TextView>(R.id.item_tv).isSelected = childChoose(data)
                }
                // The new listener is attached only after isChecked is set, so binding itself
                // never calls onCheckChange.
                itemView.findViewById<CheckBox>(R.id.item_cb).setOnCheckedChangeListener { _, isChecked ->
                    data.c = isChecked
                    onCheckChange?.invoke(data, isChecked)
                }
                // Both the previous and the new position are refreshed so the highlight test runs
                // again on each of them.
                itemView.setOnClickListener {
                    val oldSelect = selectedPosition
                    selectedPosition = dataPosition
                    notifyItemChanged(oldSelect)
                    notifyItemChanged(selectedPosition)
                    onItemClick?.invoke(data, dataPosition)
                }
            }
        }
    }

    /**
     * True when at least one element of s has c set. A null or empty s gives false.
     */
    fun childChoose(data: VehicleSeries): Boolean {
        return data.s?.find { it.c } != null
    }
}
