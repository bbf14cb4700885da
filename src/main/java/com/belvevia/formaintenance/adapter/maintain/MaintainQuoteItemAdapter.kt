/*
 * Binds each row of a swipeable material-quote list to a MaintainOfferItemMaterialsDto and writes
 * the user's edits straight back into that item. Each bind in ViewHolderFixed.setData runs in
 * three steps: it detaches the listeners stored in view tags by the previous bind, fills the
 * fields and applies input limits, then attaches fresh listeners and tags them. Every edit mutates
 * the bound item and then calls onMaterialChange. Taps on the name go to onMaterialPickerAction
 * and taps on the trash icon go to onDelete, and each callback is skipped while it is null.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.ViewParent
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.BaseSwipeLayoutAdapter
import com.belvevia.formaintenance.module.common.kt.cannotEdit
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.widget.CountView
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.v4_repair_recycler_quote_item.view.*
import java.math.BigDecimal

class MaintainQuoteItemAdapter(context: Context) :
    BaseSwipeLayoutAdapter<MaintainOfferItemMaterialsDto>(context) {


    /**
     * Every view type gets the same holder, so the list has a single row layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolderFixed(parent)
    }

    /**
     * Returns slItem for every position, which tells the base adapter which view in the row is the
     * swipe layout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.slItem
    }

    /**
     * When set, each touch on a row asks this parent to stop intercepting touch events, so the
     * row's swipe gesture is not taken over by an enclosing scrolling view.
     */
    var parent: ViewParent? = null
    var onDelete: ((data: MaintainOfferItemMaterialsDto, position: Int) -> Unit)? = null
    var onMaterialChange: ((data: MaintainOfferItemMaterialsDto, position: Int) -> Unit)? = null
    /**
     * Unlike the other two callbacks, this one takes the position first and the item second.
     */
    var onMaterialPickerAction: ((position: Int, data: MaintainOfferItemMaterialsDto) -> Unit)? = null

    /**
     * A null parent throws at the !! when the holder is created.
     */
    inner class ViewHolderFixed(parent: ViewGroup?) :
        BaseViewHolder<MaintainOfferItemMaterialsDto>(parent!!, R.layout.v4_repair_recycler_quote_item) {

        // The adapter this row belongs to (its text watchers reach onMaterialChange through it).
        val adapter get() = this@MaintainQuoteItemAdapter

        /**
         * Old watchers must be removed before setText runs; otherwise filling in the new values
         * would fire the previous bind's watchers and copy this item's text into the previously
         * bound item.
         */
        override fun setData(data: MaintainOfferItemMaterialsDto?) {
            super.setData(data)
            data?.let {
                // Listeners from a previous bind are kept in the view tags so they can be removed
                val materialNameWatcher = itemView.etMaterialName.getTag(R.id.etMaterialName) as? TextWatcher
                val materialPriceWatcher = itemView.etMaterialPrice.getTag(R.id.etMaterialPrice) as? TextWatcher
                val workPriceWatcher = itemView.etWorkPrice.getTag(R.id.etWorkPrice) as? TextWatcher
                val workTimeNumWatcher = itemView.etWorkTimeNum.getTag(R.id.etWorkTimeNum) as? TextWatcher
                val onCountChangeListener =
                    itemView.cvMaterial.getTag(R.id.cvMaterial) as? CountView.OnCountChangeListener
                materialNameWatcher?.let { itemView.etMaterialName.removeTextChangedListener(it) }
                materialPriceWatcher?.let { itemView.etMaterialPrice.removeTextChangedListener(it) }
                workPriceWatcher?.let { itemView.etWorkPrice.removeTextChangedListener(it) }
                workTimeNumWatcher?.let { itemView.etWorkTimeNum.removeTextChangedListener(it) }
                // The count listener is cleared before the count is assigned below, so no listener
                // from an older bind is attached while the new count is set.
                onCountChangeListener?.let { itemView.cvMaterial.setOnCountChangeListener(null) }
                itemView.etMaterialName.setText(data.material)
                itemView.etMaterialPrice.setText(data.materialPrice)
                // A null materialNum is shown as 0, but the item itself stays null until the user
                // changes the count.
                itemView.cvMaterial.count = data.materialNum ?: 0
                itemView.etWorkPrice.setText(data.hourPrice)
                itemView.etWorkTimeNum.setText(data.hour)

                itemView.etMaterialName.cannotEdit()
                itemView.etMaterialPrice.cannotEdit()
                itemView.etWorkPrice.cannotEdit()

                // The bounds are built from Double.toString strings, so BigDecimal receives "0.01"
                // instead of the binary expansion of the double 0.01.
                itemView.etMaterialPrice.filterPrice(BigDecimal(0.01.toString()), BigDecimal(100000.0.toString()), 2)
                itemView.etWorkPrice.filterPrice(
                    BigDecimal(0.00.toString()),
                    BigDecimal(10000.0.toString()),
                    2
                )
                itemView.etWorkTimeNum.filterPrice(
                    BigDecimal(0.00.toString()),
                    BigDecimal(100.0.toString()),
                    2
                )

                itemView.etMaterialName.setOnClickListener {
                    // dataPosition is read when the click happens, not when the row is bound.
                    onMaterialPickerAction?.invoke(dataPosition, data)
                }
                // Returning false leaves the touch unconsumed, so the swipe layout still handles
                // the gesture itself.
                itemView.slItem.setOnTouchListener { v, event ->
                    parent?.requestDisallowInterceptTouchEvent(true)
                    false
                }
                itemView.ivTrash.setOnClickListener {
                    onDelete?.invoke(data, dataPosition)
                }
                val newListenerEtMaterialName = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    // The watcher fires on every keystroke and stores the whole current text each
                    // time, not just the typed change.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data.material = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                }
                val newListenerEtMaterialPrice = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data.materialPrice = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                }
                // Work price and work hours use separate watcher classes built from this holder
                // and the bound item.
                val newListenerEtWorkPrice =
                    MaintainQuoteItemAdapterWorkPriceWatcher(this, data)
                val newListenerEtWorkTimeNum =
                    MaintainQuoteItemAdapterWorkHourWatcher(this, data)
                // Count changes follow the same pattern as the text fields: the new count is
                // stored on the item and then reported through onMaterialChange.
                val newListenerCvMaterial = object : CountView.OnCountChangeListener {
                    override fun onCountChange(newCount: Int) {
                        data.materialNum = newCount
                        onMaterialChange?.invoke(data, dataPosition)
                    }
                }
                // The tag is keyed by the view's own id, which is the key the next bind reads to
                // find and remove this watcher.
                itemView.etMaterialName.setTag(R.id.etMaterialName, newListenerEtMaterialName)
                itemView.etMaterialName.addTextChangedListener(newListenerEtMaterialName)
                itemView.etMaterialPrice.setTag(R.id.etMaterialPrice, newListenerEtMaterialPrice)
                itemView.etMaterialPrice.addTextChangedListener(newListenerEtMaterialPrice)
                itemView.etWorkPrice.setTag(R.id.etWorkPrice, newListenerEtWorkPrice)
                itemView.etWorkPrice.addTextChangedListener(newListenerEtWorkPrice)
                itemView.etWorkTimeNum.setTag(R.id.etWorkTimeNum, newListenerEtWorkTimeNum)
                itemView.etWorkTimeNum.addTextChangedListener(newListenerEtWorkTimeNum)
                // The listener is attached only after the count was assigned above, so filling in
                // the initial count never reports a change.
                itemView.cvMaterial.setOnCountChangeListener(newListenerCvMaterial)
                itemView.cvMaterial.setTag(R.id.cvMaterial, newListenerCvMaterial)
            }
        }

    }
}
