/*
 * Renders a list of RepairProjectItem entries as rows of the bidding project details layout. Each
 * row's ViewHolder copies the item's name, material, quantity, prices and total into six text
 * views.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.priceTotal
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BiddingDetailsProjectAdapter(context: Context) :
    RecyclerArrayAdapter<RepairProjectItem>(context) {


    /**
     * viewType is ignored, so every row uses the same ViewHolder and layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairProjectItem> {
        return ViewHolder(parent)
    }

    class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<RepairProjectItem>(parent, R.layout.bidding_recycle_item_bidding_project_details) {
        override fun setData(data: RepairProjectItem?) {
            super.setData(data)
            // A null item skips the block, so the row's text views keep whatever they already
            // showed.
            data?.also {
                itemView.findViewById<TextView>(R.id.tvProjectName).text = it.name
                itemView.findViewById<TextView>(R.id.tvMaterialName).text = it.material
                itemView.findViewById<TextView>(R.id.tvMaterialNum).text = it.materialNum
                // A null material or work price is shown as "¥0". The total comes from the
                // priceTotal extension and has no fallback here.
                itemView.findViewById<TextView>(R.id.tvMaterialPrice).text = "¥${it.materialPrices ?: 0}"
                itemView.findViewById<TextView>(R.id.tvTimeCost).text = "¥${it.workPrice ?: 0}"
                itemView.findViewById<TextView>(R.id.tvTotalPrice).text = "¥" + it.priceTotal
            }
        }
    }
}
