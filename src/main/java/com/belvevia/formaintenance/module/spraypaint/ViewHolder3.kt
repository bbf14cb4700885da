/*
 * Binds an editable price row made of a title and two fields that write back into the bound
 * SprayPart3 through watchers. Each field keeps its current watcher as a view tag under its own
 * id. Each bind first detaches the previous watcher, then fills the fields, and only then attaches
 * and tags new watchers for the new item.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

import java.math.BigDecimal

class ViewHolder3(parent: ViewGroup) : BaseViewHolder<Any>(
    parent,
    R.layout.spraypaint_recycler_scheme_part3
) {

    init {
        // Filters are attached once in init, so rebinding a recycled holder does not add them
        // again.
        itemView.findViewById<EditText>(R.id.etPart3Org).filterPrice(BigDecimal("0.01"), BigDecimal("10000.0"), 2)
        itemView.findViewById<EditText>(R.id.etPart3Real).filterPrice(BigDecimal("0.01"), BigDecimal("10000.0"), 2)
    }

    override fun setData(data: Any?) {
        super.setData(data)
        if (null != data && data is SprayPart3) {
            itemView.findViewById<TextView>(R.id.tvPart3Name).text = data.title
            //先移除掉edit文本变化监听，防止原先添加的脏数据干扰
            val oriTextChange =
                itemView.findViewById<EditText>(R.id.etPart3Org).getTag(R.id.etPart3Org) as? TextWatcher
            val realTextChange =
                itemView.findViewById<EditText>(R.id.etPart3Real).getTag(R.id.etPart3Real) as? TextWatcher
            // Removal must come before setText, or the old watcher would copy this item's prices
            // into the previously bound item.
            oriTextChange?.run {
                itemView.findViewById<EditText>(R.id.etPart3Org).removeTextChangedListener(this)
            }
            realTextChange?.run {
                itemView.findViewById<EditText>(R.id.etPart3Real).removeTextChangedListener(this)
            }
            itemView.findViewById<EditText>(R.id.etPart3Org).setText(data.originalPrice)
            itemView.findViewById<EditText>(R.id.etPart3Real).setText(data.discountPrice)

            //添加监听，侦听输入变化
            val oriChange = OriginalPriceListener(data = data)
            itemView.findViewById<EditText>(R.id.etPart3Org).apply {
                // The tag is what lets the next bind find and remove this watcher.
                setTag(R.id.etPart3Org, oriChange)
                addTextChangedListener(oriChange)
            }
            val realChange = DiscountPriceListener(data = data)
            itemView.findViewById<EditText>(R.id.etPart3Real).apply {
                setTag(R.id.etPart3Real, realChange)
                addTextChangedListener(realChange)
            }
        }
    }

}
