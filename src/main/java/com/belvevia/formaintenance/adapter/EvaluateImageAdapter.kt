/*
 * Shows each image URL string in the ivImg view of a row, using the default drawable while loading
 * and on error.
 */
package com.belvevia.formaintenance.adapter

import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EvaluateImageAdapter(data: List<String>): BaseQuickAdapter<String,BaseViewHolder>(R.layout.v4_repair_recycler_bidding_details_img,data){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // The holder is nullable here, so ivImg may be null when it is handed to into.
        val ivImg = helper?.getView<ImageView>(R.id.ivImg)
        ImageLoader.build().load(item).context(mContext).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def).into(ivImg)
    }
}
