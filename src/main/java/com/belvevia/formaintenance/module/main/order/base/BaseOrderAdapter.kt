/*
 * A recycler adapter for any BaseOrder type. Each row inflates order_recycle_item, and the order
 * bound to that row fills it in through the bindView extension. The adapter also hands the row the
 * order-click listener it holds at that moment.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BaseOrderAdapter<T : BaseOrder>(context: Context) : RecyclerArrayAdapter<T>(context) {

    /**
     * This is read each time a row is bound. Rows bound before it is set keep a null listener
     * until they are bound again.
     */
    var onOrderClickListener: OnOrderClickListener<T>? = null

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // The parent is forced non-null, so a null parent throws here.
        return ViewHolder(parent!!)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<T>(parent, R.layout.order_recycle_item) {
        override fun setData(data: T?) {
            super.setData(data)
            // A null item leaves the row's views as they were last bound.
            data?.let {
                it.bindView(itemView, onOrderClickListener)
            }
        }
    }

}
