/*
 * Binds a sub-header row by showing the title of a SprayPart2.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart2
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class ViewHolder2(parent: ViewGroup) : BaseViewHolder<Any>(
    parent,
    R.layout.spraypaint_recycler_scheme_part2
) {

    override fun setData(data: Any?) {
        super.setData(data)
        // Null or non-SprayPart2 data leaves the text from the row's previous binding in place,
        // since holders are reused.
        if (null != data && data is SprayPart2) {
            itemView.findViewById<TextView>(R.id.tvPart2Name).text = data.title
        }
    }

}
