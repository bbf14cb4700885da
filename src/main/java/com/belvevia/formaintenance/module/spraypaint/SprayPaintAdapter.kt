/*
 * Binds a list of MetalScheme items into rows of a recycler list, showing each scheme's name and
 * vehicle names plus two action buttons chosen by its state. A shelved scheme offers edit and
 * unshelve, and an unshelved one offers shelve and delete. Each tap is passed to one of five
 * nullable callbacks on the adapter, which the host screen assigns to handle the action for that
 * row's item.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_SHELVE
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class SprayPaintAdapter(context: Context) : RecyclerArrayAdapter<MetalScheme>(
    context
) {
    /**
     * The `!!` throws a NullPointerException if the library ever passes a null parent.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> = ViewHolder(parent!!)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<MetalScheme>(
        parent,
        R.layout.spraypaint_recycler_item_home
    ) {
        override fun setData(data: MetalScheme?) {
            super.setData(data)
            // On null data the row's views keep whatever the recycled holder last showed.
            if (data == null) return
            // Listeners are reassigned on every bind, so a recycled row never fires for the item
            // it showed before.
            itemView.findViewById<TextView>(R.id.tvDetail).setOnClickListener { onDetailClick?.invoke(data) }
            itemView.findViewById<TextView>(R.id.tvName).text = data.schemeName
            itemView.findViewById<TextView>(R.id.tvVehicles).text = data.vehicleNames
            // A state matching neither constant leaves both buttons' visibility, text and
            // listeners as the recycled row last had them.
            when (data.state) {
                METAL_STATE_SHELVE -> {
                    with(itemView.findViewById<TextView>(R.id.btRight)) {
                        visibility = View.VISIBLE
                        text = "编辑"
                    }
                    itemView.findViewById<TextView>(R.id.btRight).setOnClickListener { onEditClick?.invoke(data) }
                    with(itemView.findViewById<TextView>(R.id.btLeft)) {
                        visibility = View.VISIBLE
                        text = "下架"
                    }
                    itemView.findViewById<TextView>(R.id.btLeft).setOnClickListener { onUnshelveClick?.invoke(data) }
                }
                METAL_STATE_UNSHELVE -> {
                    with(itemView.findViewById<TextView>(R.id.btRight)) {
                        visibility = View.VISIBLE
                        text = "上架"
                    }
                    itemView.findViewById<TextView>(R.id.btRight).setOnClickListener { onShelveClick?.invoke(data) }
                    with(itemView.findViewById<TextView>(R.id.btLeft)) {
                        visibility = View.VISIBLE
                        text = "删除"
                    }
                    itemView.findViewById<TextView>(R.id.btLeft).setOnClickListener { onDeleteClick?.invoke(data) }
                }
            }
        }
    }

    /**
     * Each callback stays null until the host assigns it, and `?.invoke` makes a tap do nothing
     * while it is null.
     */
    var onDetailClick: ((MetalScheme) -> Unit)? = null
    var onUnshelveClick: ((MetalScheme) -> Unit)? = null
    var onShelveClick: ((MetalScheme) -> Unit)? = null
    var onDeleteClick: ((MetalScheme) -> Unit)? = null
    var onEditClick: ((MetalScheme) -> Unit)? = null
}
