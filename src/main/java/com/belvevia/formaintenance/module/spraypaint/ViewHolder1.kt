/*
 * Binds a section header row: it shows the SprayPart1 title and hides the divider below it for one
 * fixed title only.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart1
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class ViewHolder1(parent: ViewGroup) : BaseViewHolder<Any>(
    parent,
    R.layout.spraypaint_recycler_scheme_part1
) {

    override fun setData(data: Any?) {
        super.setData(data)
        if (null != data && data is SprayPart1) {
            itemView.findViewById<TextView>(R.id.tvPart1Name).text = data.title
            // Both branches set visibility because recycled rows keep their last state; null or
            // other types leave the row untouched.
            if (data.title == "车头车尾") {
                itemView.findViewById<View>(R.id.viewDivider).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
            }
        }
    }

}
