/*
 * Fills each insurance company row with its logo, name and selection mark from an
 * InsuranceCompanyBean. Glide loads the logo asynchronously into the row's ImageView, and the
 * bean's isSelect flag decides whether the check image shows.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 保险公司列表适配器
 *
 */
class InsuranceCompanyAdapterL: BaseQuickAdapter<InsuranceCompanyBean, BaseViewHolder> {

    /**
     * Every row inflates item_insurance_company, and the list passed in becomes the adapter's
     * backing data.
     */
    constructor( data:  List<InsuranceCompanyBean>): super(R.layout.item_insurance_company, data)

    override fun convert(helper: BaseViewHolder?, item:  InsuranceCompanyBean?) {
        val imgInsuranceLogo: ImageView = helper!!.getView(R.id.imgInsuranceLogo)
        val tvCompanyName: TextView = helper.getView(R.id.tvCompanyName)
        val imgSelect: ImageView = helper.getView(R.id.imgSelect)
        // While the logo loads or if it fails, image_bg is shown; the 0.1f thumbnail first shows a
        // tenth-size version of the same image.
        Glide.with(mContext)
                .load(item!!.img)
                .apply(RequestOptions().placeholder(R.drawable.image_bg).error(R.drawable.image_bg))
                .thumbnail(0.1f)
                .into(imgInsuranceLogo)
        tvCompanyName.text = item.name

        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether a row is
        // selected or not.
        if(item.isSelect){
            imgSelect.visibility=View.VISIBLE
        }else{
            imgSelect.visibility=View.INVISIBLE
        }
    }
}
