/*
 * Shows each ItemsBean's insuranceItem and property in a row with a divider line, and hides the
 * line at one position.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PreCaseAdapter(data: MutableList<ItemsBean>) : BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.item_recase, data) {


    override fun convert(holder: BaseViewHolder, bean: ItemsBean?) {
        val tvInsuranceName = holder.getView<TextView>(R.id.tvInsuranceName)
        val tvProperty = holder.getView<TextView>(R.id.tvProperty)

        // Throws if a null bean is bound; after this line, bean is treated as non-null.
        bean!!

        tvInsuranceName.text = bean.insuranceItem
        tvProperty.text = bean.property

        // The line is hidden only when the adapter position equals data.size, e.g. position 3 with
        // three items. Every other row sets it visible again, which recycled rows need.
        if (holder.adapterPosition == data.size) {
            holder.getView<View>(R.id.viewLine).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.viewLine).visibility = View.VISIBLE
        }

    }
}
