/*
 * Shows a read-only price row for a SprayPart3: its title, the original price struck through, and
 * a colored received amount built from both prices.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.util.NumberUtils
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class ViewHolderDetail3(parent: ViewGroup) : BaseViewHolder<SprayPart3>(
    parent,
    R.layout.spraypaint_recycler_scheme_detail_part3
) {

    @SuppressLint("SetTextI18n")
    override fun setData(data: SprayPart3?) {
        super.setData(data)
        if (null != data) {
            val subtract = NumberUtils.subtract(data.originalPrice, data.discountPrice)
            itemView.findViewById<TextView>(R.id.tvPart3Name).text = data.title
            itemView.findViewById<TextView>(R.id.tvPart3Org).text = "原价：¥${data.originalPrice}"
            // Assignment replaces all other paint flags on this view with strike-through alone.
            itemView.findViewById<TextView>(R.id.tvPart3Org).paintFlags =
                Paint.STRIKE_THRU_TEXT_FLAG
            val totalPrice =
                "实收：<font color = \"#ec6c00\">¥${NumberUtils.sacleNumber(subtract.toString())}</font>"
            // fromHtml turns the font tag into a span, so only the amount after the label is shown
            // in #ec6c00.
            val spannedPrice = Html.fromHtml(totalPrice)
            itemView.findViewById<TextView>(R.id.tvPart3Real).text = spannedPrice
        }
    }

}
