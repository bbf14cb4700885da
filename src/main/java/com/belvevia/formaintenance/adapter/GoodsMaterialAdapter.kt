/*
 * Binds material goods rows that show material and labour counts, unit prices and struck-through
 * totals, in one of two modes chosen by showSelect. In select mode a checkbox mirrors
 * item.isSelect, and items already taken by the current action are disabled and answer taps with a
 * toast. Otherwise the checkbox is hidden and a label marks those items. Selection state lives on
 * the MaterialGoods objects; the owner hears of changes through three nullable lambda fields, and
 * actionCode decides whether a row tap also toggles selection.
 */
package com.belvevia.formaintenance.adapter

import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.totalMaterialOriginalPrice
import com.belvevia.formaintenance.v4.base.repository.service.goods.totalWorkOriginalPrice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.framework.showToast
import com.jallalor.swipelayout.SwipeLayout

class GoodsMaterialAdapter(data: List<MaterialGoods>) : BaseQuickAdapter<MaterialGoods, BaseViewHolder>(R.layout.qd_item_shop_goods_material, data) {


    fun setSelect(showSelect: Boolean) {
        this.showSelect = showSelect
    }

    override fun convert(helper: BaseViewHolder, item: MaterialGoods) {

        helper
                .setText(R.id.tvMaterialName, item.name)
                .setText(R.id.tvMaterialCount, "x${item.materialNum}")
                .setText(R.id.tvMaterialPriceOriginal, "¥${item.totalMaterialOriginalPrice()}")
                .setText(R.id.tvMaterialPrice, "¥${item.materialOriginalPrice}")
                .setText(R.id.tvWorkCount, "x${item.hourNum}")
                .setText(R.id.tvWorkPriceOriginal, "¥${item.totalWorkOriginalPrice()}")
                .setText(R.id.tvWorkPrice, "¥${item.hourPrice}")

        // Assigning paintFlags replaces all other paint flags on these views, leaving only
        // strike-through.
        helper.getView<TextView>(R.id.tvMaterialPriceOriginal).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        helper.getView<TextView>(R.id.tvWorkPriceOriginal).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        val cbSelect = helper.getView<CheckBox>(R.id.cbSelect)
        if (showSelect) {
            if (item.selectActionHasThis) {
                cbSelect.isEnabled = false
                cbSelect.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.qd_icon_already_select))
                helper.setOnClickListener(R.id.layoutItems) {
                    showToast("该材料已选择，不能重复选择该材料")
                }
            } else {
                cbSelect.isEnabled = true
                cbSelect.visibility = View.VISIBLE
                // Detaching the listener first stops the isChecked assignment below from firing a
                // listener that an earlier item left on this reused checkbox.
                cbSelect.setOnCheckedChangeListener(null)
                cbSelect.isChecked = item.isSelect
                cbSelect.setOnCheckedChangeListener { _, isChecked ->
                    run {
                        item.isSelect = isChecked
                        if (onCheckChangeListener != null) {
                            onCheckChangeListener?.invoke(item)
                        }
                    }

                }
                cbSelect.isSelected = item.isSelect
                cbSelect.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.select_check_box))

                helper.setOnClickListener(R.id.layoutItems) {
                    run {
                        // With actionCode 2 a row tap flips the selection. For example, isSelect
                        // false becomes true, setting isChecked fires the change listener above,
                        // that listener calls onCheckChangeListener, and then onPickerClick runs.
                        // Any other code only calls onPickerClick.
                        if (actionCode == 2) {
                            item.isSelect = !item.isSelect
                            cbSelect.isChecked = item.isSelect
                        }
                        if (onPickerClick != null) {
                            onPickerClick?.invoke(item)
                        }
                    }
                }
            }

        } else {
            cbSelect.visibility = View.GONE

            if (item.selectActionHasThis) {
                helper.getView<TextView>(R.id.tvSelectActionHasThis).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tvSelectActionHasThis).visibility = View.GONE
            }
            helper.setOnClickListener(R.id.layoutItems) {
                run {
                    // This is the same toggle as in select mode, but the checkbox is gone, so the
                    // user sees no box change.
                    if (actionCode == 2) {
                        item.isSelect = !item.isSelect
                        cbSelect.isChecked = item.isSelect
                    }
                    if (onPickerClick != null) {
                        onPickerClick?.invoke(item)
                    }
                }
            }
        }

        helper.setOnClickListener(R.id.tvEdit) {
            run {
                if (onEditListener != null) {
                    onEditListener?.invoke(item)
                }
                // The swipe layout is closed through the delay helper after the edit callback has
                // run.
                delay { helper.getView<SwipeLayout>(R.id.slItem).close() }
            }
        }
    }

    var onCheckChangeListener: ((MaterialGoods) -> Unit)? = null
    var onEditListener: ((MaterialGoods) -> Unit)? = null
    var onPickerClick: ((MaterialGoods) -> Unit)? = null
    /**
     * At its default of 0 a row tap only reports the item; a value of 2 also toggles selection.
     */
    var actionCode = 0
    /**
     * False by default, so rows show the plain layout until setSelect(true) is called before
     * binding.
     */
    private var showSelect: Boolean = false
}
