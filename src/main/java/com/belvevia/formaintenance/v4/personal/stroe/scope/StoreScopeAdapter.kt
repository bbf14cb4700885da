/*
 * Shows store scope entries with a checkbox on each and keeps the selection as a list of entry
 * names in checkedItems. While that list is null, nothing reads as checked and edits are ignored;
 * checkbox taps and toggleChecked both change it.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.content.Context
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.mine_recycle_item_store_scope.view.*

class StoreScopeAdapter(context: Context) : RecyclerArrayAdapter<StoreScopeData>(context) {
    var checkedItems: MutableList<String>? = null

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<StoreScopeData> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<StoreScopeData>(parent, R.layout.mine_recycle_item_store_scope) {
        override fun setData(data: StoreScopeData) {
            super.setData(data)
            itemView.tvName.text = data.name
            // Removing the listener first stops a recycled row's old listener from editing the
            // list for its previous item when isChecked is reset for the new one.
            itemView.cbItem.setOnCheckedChangeListener(null)
            itemView.cbItem.isChecked = isChecked(data)
            itemView.cbItem.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    check(data)
                } else {
                    unCheck(data)
                }
            }
        }
    }

    fun isChecked(data: StoreScopeData): Boolean {
        return checkedItems?.contains(data.name) ?: false
    }

    fun check(data: StoreScopeData) {
        // This guard keeps names unique, so the single remove in unCheck fully clears a name.
        if (!isChecked(data)) {
            checkedItems?.add(data.name)
        }
    }

    fun unCheck(data: StoreScopeData) {
        checkedItems?.remove(data.name)
    }

    fun toggleChecked(data: StoreScopeData) {
        if (isChecked(data))
            unCheck(data)
        else
            check(data)
        // Redrawing the row makes its checkbox show the updated list.
        notifyItemChanged(getPosition(data))
    }
}
