/*
 * Binds editable quote rows for repair materials and labour inside a swipe-to-delete list, with
 * one of two row layouts chosen by thePrice. Each bind first detaches the listeners kept in view
 * tags from the previous bind, then fills the fields from the item, then attaches fresh listeners.
 * Those listeners write every edit straight back into the bound RepairOfferItemMaterialsDto and
 * report it through onMaterialChange. The adapter's own list therefore always holds the user's
 * latest input. The trash button hands the item and its position to onDelete.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.EditText
import android.widget.RelativeLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.BaseSwipeLayoutAdapter
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.widget.CountView
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.swipelayout.SwipeLayout
import kotlinx.android.synthetic.main.v4_repair_recycler_quote_item.view.*
import java.math.BigDecimal

class RepairQuoteItemAdapter(context: Context) :
        BaseSwipeLayoutAdapter<RepairOfferItemMaterialsDto>(context) {

    /**
     * Set by the host; row touch listeners call requestDisallowInterceptTouchEvent on it so a
     * horizontal swipe is not taken by an enclosing scroller. While it is null the call is skipped
     * and swiping still works, but the outer container may steal the gesture.
     */
    var parent: ViewParent? = null
    /**
     * Called with the item and its data position when the trash view is tapped; nothing happens
     * while it is null.
     */
    private var onDelete: ((item: RepairOfferItemMaterialsDto, getDataPosition: Int) -> Unit)? = null
    // Kotlin callers set it as setOnDelete(...); a private property makes no clashing setter.
    fun setOnDelete(onDelete: ((item: RepairOfferItemMaterialsDto, getDataPosition: Int) -> Unit)?) { this.onDelete = onDelete }
    /**
     * Fired after every field edit or count change, with the already updated item, so listeners
     * can recompute totals without reading the views.
     */
    var onMaterialChange: ((item: RepairOfferItemMaterialsDto, getDataPosition: Int) -> Unit)? =
            null
    /**
     * Read only when a holder is created, so it must be set before the list is first shown;
     * holders that already exist keep the layout they were built with.
     */
    var thePrice = ThePrice.BID

    /**
     * Every view type gets the same holder kind, because the branch depends only on thePrice and
     * ignores viewType.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?,
                                    viewType: Int): com.jallalor.easyrecyclerview.adapter.BaseViewHolder<*> {
        return if (thePrice == ThePrice.BID) {
            ViewHolderBid(parent)
        } else {
            ViewHolderFixed(parent)
        }
    }

    /**
     * BaseSwipeLayoutAdapter uses this id to find the SwipeLayout in each row; both row layouts
     * must contain R.id.slItem.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.slItem

    /**
     * Row for bid pricing, where material price, hourly labour price, hours, name and count can
     * all be edited. The parent!! cast means a null parent throws NullPointerException.
     */
    inner class ViewHolderBid(parent: ViewGroup?) :
            BaseViewHolder<RepairOfferItemMaterialsDto>(parent!!,
                    R.layout.v4_repair_recycler_quote_item) {

        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            data?.let {

                // Each listener is stored in a tag keyed by its own view id. A recycled view can
                // therefore drop the watcher from its previous item, which would otherwise keep
                // writing into that older DTO and pile up on every rebind.
                val oldEtMaterialName =
                        itemView.etMaterialName.getTag(R.id.etMaterialName) as? TextWatcher
                val oldEtMaterialPrice =
                        itemView.etMaterialPrice.getTag(R.id.etMaterialPrice) as? TextWatcher
                val oldEtWorkPrice = itemView.etWorkPrice.getTag(R.id.etWorkPrice) as? TextWatcher
                val oldEtWorkTimeNum =
                        itemView.etWorkTimeNum.getTag(R.id.etWorkTimeNum) as? TextWatcher
                val oldCvMaterial =
                        itemView.cvMaterial.getTag(
                                R.id.cvMaterial) as? CountView.OnCountChangeListener

                oldEtMaterialName?.let { itemView.etMaterialName.removeTextChangedListener(it) }
                oldEtMaterialPrice?.let { itemView.etMaterialPrice.removeTextChangedListener(it) }
                oldEtWorkPrice?.let { itemView.etWorkPrice.removeTextChangedListener(it) }
                oldEtWorkTimeNum?.let { itemView.etWorkTimeNum.removeTextChangedListener(it) }
                oldCvMaterial?.let { itemView.cvMaterial.setOnCountChangeListener(null) }

                // Fields are filled only after the old watchers are removed and before the new
                // ones are added, so populating the row neither edits the DTO nor fires
                // onMaterialChange.
                itemView.etMaterialName.setText(it.material)
                itemView.etMaterialPrice.setText(it.materialPrice)
                // materialNum is stored as text, so toInt throws NumberFormatException if it does
                // not hold a plain integer such as "3".
                itemView.cvMaterial.count = it.materialNum.toInt()
                itemView.etWorkPrice.setText(it.hourPrice)
                itemView.etWorkTimeNum.setText(it.hour)

                // The bounds are built from strings so BigDecimal keeps 0.01 exact instead of the
                // binary double value a BigDecimal(double) would give.
                itemView.etMaterialPrice.filterPrice(BigDecimal(0.01.toString()),
                        BigDecimal(100000.0.toString()), 2)
                itemView.etWorkPrice.filterPrice(BigDecimal(0.0.toString()),
                        BigDecimal(10000.0.toString()), 0)
                itemView.etWorkTimeNum.filterPrice(BigDecimal(0.0.toString()),
                        BigDecimal(100.0.toString()), 2)

                //滑动拦截
                itemView.slItem.setOnTouchListener(object : View.OnTouchListener {
                    // Returning false leaves the event unconsumed, so the SwipeLayout still
                    // receives and handles it after the parent has been told not to intercept.
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                })

                itemView.ivTrash.setOnClickListener {
                    // getDataPosition is read at tap time rather than at bind, so the position
                    // stays right after earlier rows were removed.
                    onDelete?.invoke(data, getDataPosition())
                }

                val etMaterialName = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        // Runs on each keystroke; s is the whole new text, so for example typing
                        // into "Bolt" gives "Bolts", and that full string replaces the field.
                        data.material = s.toString()
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                val etMaterialPrice = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        data.materialPrice = s.toString()
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                val etWorkPrice = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        data.hourPrice = s.toString()
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                val etWorkTimeNum = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        data.hour = s.toString()
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                // The count arrives as an Int and is written back as its decimal string, so 4
                // becomes "4", the same form toInt reads at bind time.
                val cvMaterial = object : CountView.OnCountChangeListener {
                    override fun onCountChange(newCount: Int) {

                        data.materialNum = "$newCount"
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                // Tagging and adding together keeps the invariant that the tagged listener is the
                // one attached, which the next bind relies on to remove it.
                itemView.etMaterialName.setTag(R.id.etMaterialName, etMaterialName)
                itemView.etMaterialName.addTextChangedListener(etMaterialName)
                itemView.etMaterialPrice.setTag(R.id.etMaterialPrice, etMaterialPrice)
                itemView.etMaterialPrice.addTextChangedListener(etMaterialPrice)
                itemView.etWorkPrice.setTag(R.id.etWorkPrice, etWorkPrice)
                itemView.etWorkPrice.addTextChangedListener(etWorkPrice)
                itemView.etWorkTimeNum.setTag(R.id.etWorkTimeNum, etWorkTimeNum)
                itemView.etWorkTimeNum.addTextChangedListener(etWorkTimeNum)
                itemView.cvMaterial.setOnCountChangeListener(cvMaterial)
                itemView.cvMaterial.setTag(R.id.cvMaterial, cvMaterial)
            }
        }
    }

    /**
     * Row for fixed pricing, whose layout has no material or labour price fields; only the name,
     * hours and count are editable. The views are looked up with findViewById because the
     * synthetic view accessors imported here are generated for the bid layout.
     */
    inner class ViewHolderFixed(parent: ViewGroup?) :
            BaseViewHolder<RepairOfferItemMaterialsDto>(parent!!,
                    R.layout.v4_repair_recycler_grab_item) {

        @SuppressLint("ClickableViewAccessibility")
        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            data?.let {
                // The ids match those of the bid layout, so the tag keys and removal logic work
                // the same way in both holders.
                val etMaterialName: EditText = itemView.findViewById(R.id.etMaterialName)
                val etWorkTimeNum: EditText = itemView.findViewById(R.id.etWorkTimeNum)
                val cvMaterial: CountView = itemView.findViewById(R.id.cvMaterial)
                val slItem: SwipeLayout = itemView.findViewById(R.id.slItem)
                val ivTrash: RelativeLayout = itemView.findViewById(R.id.ivTrash)

                val oldEtMaterialName =
                        etMaterialName.getTag(R.id.etMaterialName) as? TextWatcher
                val oldEtWorkTimeNum =
                        etWorkTimeNum.getTag(R.id.etWorkTimeNum) as? TextWatcher
                val oldCvMaterial =
                        cvMaterial.getTag(R.id.cvMaterial) as? CountView.OnCountChangeListener

                // Same detach-first order as the bid row, so that setText below does not write
                // back into whichever item the view showed before.
                oldEtMaterialName?.let { etMaterialName.removeTextChangedListener(it) }
                oldEtWorkTimeNum?.let { etWorkTimeNum.removeTextChangedListener(it) }
                oldCvMaterial?.let { cvMaterial.setOnCountChangeListener(null) }

                etMaterialName.setText(it.material)
                // Throws NumberFormatException when materialNum is not an integer string, exactly
                // as in the bid row.
                cvMaterial.count = it.materialNum.toInt()
                etWorkTimeNum.setText(it.hour)

                // Only the hours field is limited here; the name field has no filter in either
                // row.
                etWorkTimeNum.filterPrice(BigDecimal(0.0.toString()),
                        BigDecimal(100.0.toString()), 2)

                //滑动拦截
                slItem.setOnTouchListener(object : View.OnTouchListener {
                    // The touch is not consumed here, so the swipe itself is still handled by the
                    // SwipeLayout.
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                })

                ivTrash.setOnClickListener {
                    // The position is looked up when tapped, so it reflects any rows removed since
                    // this bind.
                    onDelete?.invoke(data, getDataPosition())
                }

                val etMaterialNameListener = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        // Writes the full current text into the item on every change, then
                        // notifies with the live position.
                        data.material = s.toString()
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                val etWorkTimeNumListener = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                                   after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                               count: Int) {
                        // Hours are kept as the raw text, so the text as filtered by filterPrice
                        // is what reaches the DTO.
                        data.hour = s.toString()
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                val cvMaterialListener = object : CountView.OnCountChangeListener {
                    override fun onCountChange(newCount: Int) {
                        // Stored as a decimal string such as "2", matching what toInt parses on
                        // the next bind.
                        data.materialNum = "$newCount"
                        onMaterialChange?.invoke(data, getDataPosition())
                    }
                }

                // Here the listener is added before it is tagged; both steps happen within this
                // bind, so the next bind still finds and removes it.
                etMaterialName.apply {
                    addTextChangedListener(etMaterialNameListener)
                    setTag(R.id.etMaterialName, etMaterialNameListener)
                }

                etWorkTimeNum.apply {
                    addTextChangedListener(etWorkTimeNumListener)
                    setTag(R.id.etWorkTimeNum, etWorkTimeNumListener)
                }
                // The count listener is replaced rather than added, so the
                // setOnCountChangeListener(null) above only matters when a tagged listener exists.
                cvMaterial.apply {
                    setOnCountChangeListener(cvMaterialListener)
                    setTag(R.id.cvMaterial, cvMaterialListener)
                }
            }
        }

    }
}
