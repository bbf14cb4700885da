/*
 * Binds parts category names, showing the selected category in orange and all others in the label
 * color.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 配件分类的适配器
 */
class MaterialCategoryAdapter:BaseQuickAdapter<ShopProductCategory, BaseViewHolder> {
    constructor(data: List<ShopProductCategory>):super(R.layout.qd_item_material_category,data)
    override fun convert(helper: BaseViewHolder, item: ShopProductCategory) {
        helper.setText(R.id.tvCategory,item.categoryName)
        // isElect is nullable, so only a value of exactly 1 counts as selected, and both null and
        // any other number use the label color.
        val elect = item.isElect
        if(elect!=null&&elect==1){
            helper.setTextColor(R.id.tvCategory,ContextCompat.getColor(mContext, R.color.qd_companyOrange))
        }else{
            helper.setTextColor(R.id.tvCategory,ContextCompat.getColor(mContext, R.color.qd_text_label))
        }
    }
}
