/*
 * Shows a list of BusinessBean items, each row a text label with the item's drawable above its
 * name. The adapter creates one ViewHolder per row from item_business, and the list library calls
 * setData to fill that holder each time an item is bound to it, so the same views are reused for
 * different items.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.BusinessBean
import com.belvevia.formaintenance.util.GuiHelper
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BusinessHomeAdapter(context: Context) : RecyclerArrayAdapter<BusinessBean>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<BusinessBean>(parent, R.layout.item_business) {
        private val tvBusiness: TextView = itemView.findViewById(R.id.tvBusiness)
        private val layoutItemMain: RelativeLayout = itemView.findViewById(R.id.layoutItemMain)
        override fun setData(data: BusinessBean?) {
            super.setData(data)
            // A null item is skipped, so a reused row keeps whatever icon and name it had before.
            if (data != null) {
                // Only when GuiHelper.isPlat() returns true is the row background set to white.
                if (GuiHelper.isPlat()) layoutItemMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                // drawableId must not be null, because the !! throws when it is.
                val drawable = context.resources.getDrawable(data.drawableId!!)
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvBusiness.setCompoundDrawables(null, drawable, null, null)
                tvBusiness.text = data.name
            }
        }
    }

}
