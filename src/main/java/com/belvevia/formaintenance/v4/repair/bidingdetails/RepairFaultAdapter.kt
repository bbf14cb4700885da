/*
 * Shows Fault items in a RecyclerView, one row each, using the
 * v4_repair_recycler_bidding_details_faults layout.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Fault
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class RepairFaultAdapter(context: Context) : RecyclerArrayAdapter<Fault>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // The `!!` throws if a null parent is passed, so every holder gets a real container.
        return ViewHolder(parent!!)
    }

    /**
     * Each row's layout is fixed here, and binding goes through the base setData.
     */
    class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<Fault>(parent, R.layout.v4_repair_recycler_bidding_details_faults) {

        override fun setData(data: Fault?) {
            super.setData(data)
        }

    }
}
