/*
 * Shows a repair quote as one flat list in which each project's header row is followed by rows for
 * its materials. setData builds that list from MaintainProjectItem objects, wrapping each project
 * in an OfferProject, and getViewType tells the two kinds apart so OnCreateViewHolder can pick the
 * matching holder. Both holders read the shared thePrice field while binding: with BID they show
 * prices, with any other value they hide the price views.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainProjectItem
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Materials
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.getTotalPrice
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import java.math.BigDecimal

/**
 * Description：维修报价详情的适配器
 */
class MaintainOfferDetailAdapter(context: Context) :
    RecyclerArrayAdapter<Any>(context) {


    /**
     * Read on every bind, so after it changes, visible rows only update once they are rebound.
     */
    var thePrice: ThePrice = ThePrice.BID

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return if (viewType == 0) {
            ViewHolderProject(parent!!)
        } else {
            ViewHolderItem(parent!!)
        }
    }

    override fun getViewType(position: Int): Int {
        // Every item that is not an OfferProject gets type 1, and setData adds only Materials
        // entries besides the headers.
        return if (getItem(position) is OfferProject) 0 else 1
    }

    fun setData(items: List<MaintainProjectItem>) {
        val filterItems = mutableListOf<Any>()
        // The index counts projects in the input, not adapter rows; for project A with two
        // materials and B with one, the list becomes A, m1, m2, B, m3 and B keeps index 1.
        items.withIndex().forEach { (position, item) ->

            val name = item.item ?: item.item ?: ""
            val price = item.getTotalPrice()
            val offerProject = OfferProject(name, position, price)
            filterItems.add(offerProject)
            item?.materials?.forEach {
                filterItems.add(it)
            }

        }
        // Clearing first makes each call replace the whole list instead of appending to it.
        clear()
        addAll(filterItems)
    }

    inner class ViewHolderProject(parent: ViewGroup) :
        BaseViewHolder<OfferProject>(parent, R.layout.v4_repair_recycler_offer_project) {
        @SuppressLint("SetTextI18n")
        override fun setData(data: OfferProject?) {
            super.setData(data)
            data ?: return
            itemView.findViewById<NoPaddingTextView>(R.id.tvProjectName).text =
                data.name
            itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPosition).text =
                "项目${(data.position + 1).toChinese()}"
            if (this@MaintainOfferDetailAdapter.thePrice == ThePrice.BID) {
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                    View.VISIBLE
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).text =
                    "¥${NumberUtils.sacleNumber(data.price.toString())}"
            } else {
                // INVISIBLE rather than GONE keeps the price's space, so rows keep the same layout
                // whether or not prices are shown.
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                    View.INVISIBLE
            }

        }
    }

    inner class ViewHolderItem(parent: ViewGroup) :
        BaseViewHolder<Materials>(parent, R.layout.v4_repair_recycler_offer_item) {
        @SuppressLint("SetTextI18n")
        override fun setData(data: Materials?) {
            super.setData(data)
            data ?: return

            itemView.findViewById<NoPaddingTextView>(R.id.tvItemName).text = data.material
            itemView.findViewById<NoPaddingTextView>(R.id.tvMaterialNum).text =
                "x${data.materialNum}"
            itemView.findViewById<NoPaddingTextView>(R.id.tvHourNum).text = "X${data.hour}"
            if (this@MaintainOfferDetailAdapter.thePrice == ThePrice.BID) {
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                    View.VISIBLE
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                    View.VISIBLE
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).text =
                    "¥${data.materialPrice.safeBigDecimal()}"

                itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).text =
                    "¥${data.hourPrice.safeBigDecimal()}"
            } else {
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                    View.INVISIBLE
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                    View.INVISIBLE
            }
        }
    }


    /**
     * Header row data: the project name, its zero-based index among the input projects, and the
     * price taken from getTotalPrice.
     */
    class OfferProject(val name: String, val position: Int, val price: BigDecimal)
}
