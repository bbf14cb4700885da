/*
 * Binds VehicleModel rows, each with a label and a checkbox, and always hides imageView6. Rows
 * whose u is set are shown disabled and cannot be toggled. Checkbox changes copy the new state
 * into data.c and report it through onCheckChange. There is no single mode, so several models can
 * be checked at the same time. A row click records selectedPosition, rebinds the previous and the
 * clicked row, and then calls onItemClick.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter
import kotlinx.android.synthetic.main.vehicle_item_layout.view.*

class ModelAdapter constructor(context: Context) : EditAbleRecyclerAdapter<VehicleModel>(context) {

    var selectedPosition: Int = -1

    var onItemClick:((data: VehicleModel) -> Unit)? = null
    var onCheckChange:((data: VehicleModel, checked:Boolean) -> Unit)? = null

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }


    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<VehicleModel>(parent, R.layout.vehicle_item_layout) {

        override fun setData(data: VehicleModel?) {
            super.setData(data)
            if (data == null)
                return
            itemView.item_tv.text = data.e
            val enabled = !data.u

            // Detached before isChecked is set, so that rebinding a recycled row does not fire the
            // previous row's callback.
            itemView.item_cb.setOnCheckedChangeListener(null)
            itemView.item_cb.isEnabled = enabled
            itemView.item_tv.isEnabled = enabled
            itemView.item_cb.isChecked = data.c
            itemView.item_cb.isClickable = enabled
            itemView.imageView6.visibility = View.GONE

            // Only an enabled row at selectedPosition shows its label as selected.
            itemView.item_tv.isSelected = enabled && selectedPosition == dataPosition

            itemView.item_cb.setOnCheckedChangeListener { _, isChecked -> data.c = isChecked
                onCheckChange?.invoke(data, isChecked)
            }

            itemView.setOnClickListener {
                val lastPosition = selectedPosition
                selectedPosition = dataPosition
                notifyItemChanged(lastPosition)
                notifyItemChanged(selectedPosition)
                onItemClick?.invoke(data)
            }

        }
    }
}
