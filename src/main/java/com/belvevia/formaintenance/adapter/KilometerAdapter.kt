/*
 * Lists kilometer choices and highlights the selected one in orange. For items flagged as months,
 * the values 60, 72, 84 and 96 are shown as 5 to 8 years, and any other value appears as its raw
 * number.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.KilometerBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class KilometerAdapter: BaseQuickAdapter<KilometerBean, BaseViewHolder>{
    constructor(data: List<KilometerBean>?): super(R.layout.qd_item_kilometer,data)
    override fun convert(helper: BaseViewHolder, item: KilometerBean) {
        // isMonth decides whether the number counts months: 72 shows "6年" (6 years), while 48
        // falls to else and shows "48".
        if(item.isMonth){
            when (item.kilometer) {
                60 -> {
                    helper.setText(R.id.tvItem, "5年")
                }
                72 -> {
                    helper.setText(R.id.tvItem, "6年")
                }
                84 -> {
                    helper.setText(R.id.tvItem, "7年")
                }
                96 -> {
                    helper.setText(R.id.tvItem, "8年")
                }
                else -> {
                    helper.setText(R.id.tvItem, ""+item.kilometer)
                }
            }
        }else{
            helper.setText(R.id.tvItem, ""+item.kilometer)
        }
        // The color is set on every bind, so a recycled row never keeps a highlight from an
        // earlier item.
        if(item.select){
            helper.setTextColor(R.id.tvItem,ContextCompat.getColor(mContext, R.color.qd_companyOrange))
        }else{
            helper.setTextColor(R.id.tvItem,ContextCompat.getColor(mContext, R.color.qd_text_label))
        }
    }
}
