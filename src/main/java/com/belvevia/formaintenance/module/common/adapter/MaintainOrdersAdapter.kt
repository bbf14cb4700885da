/*
 * Feeds MaintainOrder items into a RecyclerArrayAdapter, creating one holder type for every row
 * and handing all row filling to the MaintainOrder.bindView extension.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class MaintainOrdersAdapter(context: Context) : RecyclerArrayAdapter<MaintainOrder>(context) {

    var onOrderClickListener: OnOrderClickListener? = null

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    /**
     * The holder is declared inner so that setData can read the adapter's current
     * onOrderClickListener each time a row is bound. A null order leaves the row as it was.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<MaintainOrder>(parent, R.layout.order_recycle_item_order_record) {

        override fun setData(data: MaintainOrder?) {
            super.setData(data)
            data?.bindView(itemView, context, onOrderClickListener)
        }
    }
}
