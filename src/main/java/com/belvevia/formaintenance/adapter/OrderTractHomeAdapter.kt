/*
 * Binds each TractRecordBean to one row: a two-line date, a title, the content, then either an
 * image grid or a project section, followed by one text view per service item. Whether the delete
 * icon shows and which of the two sections shows both follow isAddRecord(). Taps go out through
 * onRecordClick and imagePicker, which the caller sets. serviceMode is read on every bind, so a
 * change reaches only rows bound after it. Rows are recycled, so each bind sets both sections'
 * visibility and clears the service item list before filling it.
 */
package com.belvevia.formaintenance.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.TractRecordBean
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getRecordTittle
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.isAddRecord
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.lzy.imagepicker.bean.ImageItem

class OrderTractHomeAdapter : BaseQuickAdapter<TractRecordBean, BaseViewHolder>(R.layout.qd_item_order_tract_home) {

    /**
     * Called with the record and its adapter position when the delete icon is tapped; while null,
     * the tap does nothing.
     */
    var onRecordClick: ((TractRecordBean, Int) -> Unit)? = null
    /**
     * Called with every image of the tapped row as an ImageItem and the index of the tapped image.
     */
    var imagePicker: ((List<ImageItem>, Int) -> Unit)? = null
    /**
     * Shared by all rows: ServiceModule.moduleName turns it into the label of the project section.
     */
    var serviceMode: String? = null

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun convert(helper: BaseViewHolder, item: TractRecordBean) {
        val tvDate: TextView = helper.getView(R.id.tvDate)
        val imgDelete: ImageView = helper.getView(R.id.imgDelete)
        val tvNickName: NoPaddingTextView = helper.getView(R.id.tvNickName)
        val tvContent: TextView = helper.getView(R.id.tvContent)
        val rvImages: RecyclerView = helper.getView(R.id.rvImages)
        val layoutProjects: LinearLayout = helper.getView(R.id.layoutProjects)
        val tvServiceMode: NoPaddingTextView = helper.getView(R.id.tvServiceMode)
        val layoutprojectItems: LinearLayout = helper.getView(R.id.layoutprojectItems)

        // Expects the formatted time to hold a space: the part before the first space goes on the
        // first line and the part after it on the second, so "A B" shows as A over B. With no
        // space, list[1] throws.
        val time = TimeUtils.longToTime(item.createTime, 12)
        val list = time.split(" ")
        tvDate.text = list[0] + "\n" + list[1]
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        imgDelete.visibility = if (item.isAddRecord()) View.VISIBLE else View.INVISIBLE
        tvNickName.text = item.getRecordTittle()
        tvContent.text = item.content
        // adapterPosition is read at tap time, so it follows inserts and removals made after
        // binding; it can be RecyclerView.NO_POSITION if the row has left the adapter.
        imgDelete.setOnClickListener { onRecordClick?.invoke(item, helper.adapterPosition) }

        if (!item.isAddRecord()) {
            layoutProjects.visibility = View.GONE
            rvImages.visibility = View.VISIBLE

            // Inside this block, list is item.images and shadows the split date parts above. A new
            // image adapter and layout manager are made on every bind.
            item.images?.let { list ->
                val adapter = RepairImageAdapter(mContext)
                val manager = GridLayoutManager(mContext, 4)
                val decoration = DividerGridDecoration(getColor(R.color.qd_bg_white), getDimensionPixelSize(R.dimen.x15), getDimensionPixelSize(R.dimen.x15))
                decoration.setPaddingEdgeSide(false)
                decoration.setDrawLastItem(false)
                // The decoration is added once per RecyclerView and kept when the row is recycled.
                if (rvImages.getTag(R.id.rvImages) == null) {
                    rvImages.addItemDecoration(decoration)
                    rvImages.setTag(R.id.rvImages, decoration)
                }
                rvImages.layoutManager = manager
                rvImages.adapter = adapter
                // Rebuilds the whole image list as ImageItems with only path set, so the picker
                // gets every image plus the tapped index i.
                adapter.setOnItemClickListener { view, holder, i, l ->
                    val bean = adapter.allData
                    val list = ArrayList<ImageItem>()
                    bean.forEach {
                        val item = ImageItem()
                        item.path = it
                        list.add(item)
                    }
                    imagePicker?.invoke(list, i)
                }
                adapter.addAll(list)
            } ?: run { rvImages.adapter = null }

        } else {
            layoutProjects.visibility = View.VISIBLE
            rvImages.visibility = View.GONE
        }
        // Runs for both kinds of record, even when the project section is hidden.
        tvServiceMode.text = ServiceModule.moduleName(serviceMode.toString()) + "项目："
        // Cleared first so a recycled row keeps no views from its last item; a null serviceItem
        // leaves the list empty.
        layoutprojectItems.removeAllViews()
        item.serviceItem?.forEach {
            // Inflated with no parent, so the layout params on the item layout's root are not
            // applied when it is added.
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.qd_item_single_text, null)
            val tvProjectName: TextView = view.findViewById(R.id.tvProjectName)
            tvProjectName.text = it
            layoutprojectItems.addView(view)
        }
    }

}
