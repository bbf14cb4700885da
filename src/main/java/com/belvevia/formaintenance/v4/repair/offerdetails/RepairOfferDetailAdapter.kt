/*
 * Turns a list of repair offer items into one flat recycler list and renders it with two row
 * kinds: a project header per item, followed by that item's material rows. setData builds the
 * list, getViewType picks the kind by the element's class, and OnCreateViewHolder maps that kind
 * to a holder, so these three must agree on 0 for headers and 1 for materials. Both holders read
 * the shared thePrice field while binding to decide whether prices are shown.
 */
package com.belvevia.formaintenance.v4.repair.offerdetails

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.total
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import java.math.BigDecimal

class RepairOfferDetailAdapter(context: Context) :
    RecyclerArrayAdapter<Any>(context) {

    /**
     * Read by both holders each time a row binds. Only ThePrice.BID shows prices, and any other
     * value hides them. This is a plain var, so changing it does not rebind rows that are already
     * shown.
     */
    var thePrice = ThePrice.BID

    override fun OnCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        // Type 0 comes only from OfferProject elements in getViewType, so every other element gets
        // the material holder.
        return if (viewType == 0) {
            ViewHolderProject(parent!!)
        } else {
            ViewHolderItem(parent!!)
        }
    }

    override fun getViewType(position: Int): Int {
        // Every element that is not an OfferProject gets type 1, which includes the material DTOs
        // added in setData.
        return if (getItem(position) is OfferProject) {
            0
        } else {
            1
        }
    }

    /**
     * Example: items A with two materials and B with none give [Project(A,0), matA1, matA2,
     * Project(B,1)]. The header position is the item's index in the input, not its adapter
     * position. The header name uses item, then name, and falls back to an empty string.
     */
    fun setData(items: List<RepairOfferItemDto>) {
        val newData = ArrayList<Any>()
        items.forEachIndexed { index, repairOfferItem ->
            newData.add(
                OfferProject(
                    repairOfferItem.item ?: repairOfferItem.name.orEmpty(),
                    index,
                    repairOfferItem.total()
                )
            )
            // If materials is null, only the header row is added for that item.
            repairOfferItem?.materials?.let { materials ->
                materials.forEach {
                    newData.add(it)
                }
            }
        }
        // Clearing and then adding replaces any earlier contents rather than appending to them.
        clear()
        addAll(newData)
    }

    inner class ViewHolderProject(parent: ViewGroup) :
        BaseViewHolder<OfferProject>(parent, R.layout.v4_repair_recycler_offer_project) {

        @SuppressLint("SetTextI18n")
        override fun setData(data: OfferProject?) {
            super.setData(data)
            data?.let {
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectName).text = it.name
                // The index is zero-based, so the first project passes 1 to toChinese.
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPosition).text =
                    "项目${(it.position + 1).toChinese()}"
                if (thePrice == ThePrice.BID) {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                        View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).text =
                        "¥${it.price}"
                } else {
                    // INVISIBLE keeps the price's layout space, unlike GONE, so row alignment
                    // stays the same in both modes.
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                        View.INVISIBLE
                }


            }

        }
    }

    inner class ViewHolderItem(parent: ViewGroup) :
        BaseViewHolder<RepairOfferItemMaterialsDto>(parent, R.layout.v4_repair_recycler_offer_item) {

        @SuppressLint("SetTextI18n")
        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            data?.run {
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemName).text = material
                itemView.findViewById<NoPaddingTextView>(R.id.tvMaterialNum).text = "x${materialNum}"
                itemView.findViewById<NoPaddingTextView>(R.id.tvHourNum).text = "${hour}工时"

                // The material price and hour price are shown or hidden together, following the
                // same thePrice rule as the header.
                if (thePrice == ThePrice.BID) {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                        View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                        View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).text =
                        "¥${materialPrice.safeBigDecimal()}"
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).text =
                        "¥${hourPrice.safeBigDecimal()}"
                } else {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                        View.INVISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                        View.INVISIBLE
                }

            }

        }

    }

    /**
     * Header row model. price is the item's total() computed in setData, and position is its index
     * in the input list.
     */
    class OfferProject(val name: String, val position: Int, val price: BigDecimal)
}
