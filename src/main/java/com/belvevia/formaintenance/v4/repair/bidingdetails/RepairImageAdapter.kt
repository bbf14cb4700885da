/*
 * Shows image URL strings in a RecyclerView, one row per string. The adapter creates the holders,
 * and each holder loads its string into the row's ivImg with Glide whenever the row is bound, so a
 * recycled row gets a new request each time.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.getColor
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import kotlinx.android.synthetic.main.v4_repair_recycler_bidding_details_img.view.*

class RepairImageAdapter(context: Context) : RecyclerArrayAdapter<String>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<String>(parent, R.layout.v4_repair_recycler_bidding_details_img) {

        override fun setData(data: String?) {
            super.setData(data)
            // A null URL is loaded as an empty string. The gray ColorDrawable placeholder fills
            // ivImg while the load is pending, so a recycled row does not keep showing the
            // previous image.
            Glide.with(itemView.ivImg)
                .load(data ?: "")
                .apply(
                    RequestOptions()
                        .placeholder(ColorDrawable(getColor(R.color.qd_bg_gray)))
                )
                .into(itemView.ivImg)
        }
    }
}
