/*
 * Binds VehicleBrand rows, each with a section header, a label and a checkbox, and tracks which
 * rows are checked and which one was last clicked. While binding, each row finds the first
 * position in allData with the same i value and caches it in letterMap. The header shows only on
 * that first row, so each i group needs to be contiguous for every group to get a header. Checkbox
 * changes are written to data.c and reported through onCheckChange, and a row click moves
 * selectedPosition and calls onItemClick. In singleMode, checking one brand unchecks the others.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter
import kotlinx.android.synthetic.main.mulitselect_item_layout.view.*

class BrandAdapter constructor(context: Context) : EditAbleRecyclerAdapter<VehicleBrand>(context) {

    // first position of each index letter, filled lazily while binding
    val letterMap = HashMap<String, Int>()

    // Stays -1 until the first row click, and after that holds the position of the last clicked
    // row.
    var selectedPosition: Int = -1

    var singleMode: Boolean = false
    var onItemClick:((data: VehicleBrand, layoutPosition:Int) -> Unit)? = null
    var onCheckChange:((data: VehicleBrand, checked:Boolean) -> Unit)? = null

    // Returns true as soon as any child in s, or any child of such a child, has c set, and false
    // otherwise, skipping null lists. The labelled return leaves the whole function from inside
    // the inner lambda.
    fun childChoose(data:VehicleBrand):Boolean{
        data.s?.forEach {
            if (it.c) {
                return true
            }
            it.s?.forEach{
                if (it.c)
                    return@childChoose true
            }
        }
        return false
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    // The cached positions refer to the old data, so they are dropped together with it.
    override fun clear() {
        super.clear()
        letterMap.clear()
    }

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<VehicleBrand>(parent, R.layout.mulitselect_item_layout) {

        override fun setData(data: VehicleBrand?) {
            super.setData(data)
            if (data == null)
                return
            // A null i becomes an empty string, so all brands without one share a group.
            val logo = data.i ?: ""
            var firstPosition = letterMap[logo]
            if (firstPosition == null) {
                // For example, with i values A, A, B, binding row 2 caches 2 and shows header "B",
                // while row 1 reads the cached 0 and hides its header.
                firstPosition = allData.indexOfFirst {
                    it.i == logo
                }
                letterMap[logo] = firstPosition
            }

            if (firstPosition == dataPosition) {
                itemView.catalog.visibility = View.VISIBLE
                itemView.catalog.text = logo
            } else {
                itemView.catalog.visibility = View.GONE
            }

            val enabled = !data.u
            itemView.item_tv.text = data.e
            itemView.item_tv.isEnabled = enabled
            if (!singleMode) {
                // For enabled rows, the childChoose result overwrites this one, so the label is
                // highlighted when a descendant has c set.
                itemView.item_tv.isSelected = enabled && selectedPosition == dataPosition
                if (enabled)
                    itemView.item_tv.isSelected = childChoose(data)
            }
            // The old listener is detached first so that setting isChecked on a recycled view does
            // not fire the callback of a previously bound row.
            itemView.item_cb.setOnCheckedChangeListener(null)
            itemView.item_cb.isEnabled = enabled
            itemView.item_cb.isChecked = data.c
            itemView.item_cb.isClickable = enabled
            itemView.item_cb.setOnCheckedChangeListener { _, isChecked ->
                if (singleMode && isChecked) {
                    // Every other checked brand is unchecked, its row is rebound, and false is
                    // reported for it before the new brand is reported.
                    val allBrandData = allData
                    allBrandData.forEachIndexed { index, vehicleBrand ->
                        if (vehicleBrand.c && vehicleBrand != data) {
                            vehicleBrand.c = false
                            notifyItemChanged(index)
                            onCheckChange?.invoke(vehicleBrand, false)
                        }
                    }
                }
                data.c = isChecked
                onCheckChange?.invoke(data, isChecked)
            }
            itemView.setOnClickListener {
                val lastPosition = selectedPosition
                selectedPosition = dataPosition
                // Both the old and the new row are rebound, so the highlight moves from one to the
                // other.
                notifyItemChanged(lastPosition)
                notifyItemChanged(selectedPosition)
                if (singleMode)
                    // The toggle goes through the checkbox listener, so in single mode a click
                    // also runs the unchecking of other brands and onCheckChange.
                    itemView.item_cb.toggle()
                onItemClick?.invoke(data, dataPosition)
            }

        }
    }
}
