/*
 * Binds MetalItem entries into rows of a recycler list. The adapter builds one ViewHolder per row
 * from the spray-paint detail item layout, and each holder fills in a current price, a
 * struck-through original price and a combined item name.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.common.repository.bean.MetalItem
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class SprayPaintOrderDetailItemAdapter(context: Context) :RecyclerArrayAdapter<MetalItem>(context){
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder<MetalItem>(parent, R.layout.spraypaint_recycler_item_detail){
        override fun setData(data: MetalItem?) {
            super.setData(data)
            // A null item leaves the row's views untouched, so a reused row can keep text from an
            // earlier item.
            data?.let {
                itemView.findViewById<NoPaddingTextView>(R.id.tvPriceReal).text = "¥${data.currentPrice}"
                itemView.findViewById<NoPaddingTextView>(R.id.tvPriceOrg).text = "¥${data.originalPrice}".strikethroughSpan()
                // Joins the two item levels as "two (three)". For example, twoLayerItem A and
                // threeLayerItem B give "A (B)".
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemName).text = "${it.twoLayerItem} (${it.threeLayerItem})"
            }

        }
    }
}
