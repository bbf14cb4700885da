/*
 * Binds each RefundRecordBean to a row with the user's avatar, name and creation time, a nested
 * list of field labels and a four-column image grid. Both nested lists get fresh adapters on every
 * bind, and a null field or images clears the matching list. Image taps go out through
 * onImagePicker with every image of the row and the tapped index.
 */
package com.belvevia.formaintenance.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordBean
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.lzy.imagepicker.bean.ImageItem

class RefundRecordsAdapter : BaseQuickAdapter<RefundRecordBean, BaseViewHolder>(R.layout.qd_item_refund_record) {

    /**
     * Set by the caller; while null, image taps do nothing.
     */
    var onImagePicker: ((List<ImageItem>, Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: RefundRecordBean) {
        val imgHeader: CircleImageView = helper.getView(R.id.imgHeader)
        val tvNickName: TextView = helper.getView(R.id.tvNickName)
        val tvTime: TextView = helper.getView(R.id.tvTime)
        val rvLabels: RecyclerView = helper.getView(R.id.rvLabels)
        val rvImages: RecyclerView = helper.getView(R.id.rvImages)

        // The same drawable serves as the placeholder while loading and as the fallback on error.
        ImageLoader.build().load(item.headerImage)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .context(mContext)
                .into(imgHeader)

        tvNickName.text = item.username
        tvTime.text = TimeUtils.longToTime(item.createTime, 0)

        // When field is null the RecyclerView's adapter is cleared, so a recycled row shows no
        // earlier labels.
        item.field?.let { label ->
            val adapter = RefundLabelAdapter(label)
            // LinearLayoutManager defaults to a vertical list, so the labels stack one per line.
            rvLabels.layoutManager = LinearLayoutManager(mContext)
            rvLabels.adapter = adapter
        } ?: run { rvLabels.adapter = null }

        // When images is null, the grid is cleared so a recycled row shows no earlier images.
        item.images?.let { images ->
            val adapter = RepairImageAdapter(mContext)
            // A new adapter and layout manager are made on each bind, and the grid has four
            // columns.
            val manller = GridLayoutManager(mContext, 4)
            val decoration = DividerGridDecoration(getColor(R.color.qd_bg_white), getDimensionPixelSize(R.dimen.x15), getDimensionPixelSize(R.dimen.x15))
            decoration.setPaddingEdgeSide(false)
            decoration.setDrawLastItem(false)
            // The decoration from an earlier bind is removed before the new one is added.
            (rvImages.getTag(R.id.rvImages) as? RecyclerView.ItemDecoration)?.let { rvImages.removeItemDecoration(it) }
            rvImages.setTag(R.id.rvImages, decoration)
            rvImages.addItemDecoration(decoration)
            rvImages.layoutManager = manller
            rvImages.adapter = adapter
            // Copies every path from the grid's adapter into ImageItems, so the picker sees all
            // images with i as the tapped one.
            adapter.setOnItemClickListener { view, holder, i, l ->
                val bean = adapter.allData
                val list = mutableListOf<ImageItem>()
                bean.forEach {
                    val item = ImageItem()
                    item.path = it
                    list.add(item)
                }
                onImagePicker?.invoke(list, i)
            }
            // Filled only after the listener and decoration are in place.
            adapter.addAll(images)
        } ?: run { rvImages.adapter = null }
    }

}
