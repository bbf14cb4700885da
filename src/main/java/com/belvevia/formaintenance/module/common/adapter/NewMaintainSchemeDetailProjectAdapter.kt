/*
 * Binds one maintenance project: its name, and a collapsible nested list of its materials shown
 * through NewMaintainSchemeDetailMatrialGoodsAdapter. The expanded state is stored on the item
 * itself in isOpenList. Because of this, a recycled or rebound row restores the same visibility.
 * Clicking the name reports the project through onProjectPicker and then toggles the list.
 * NewMaintainSchemeDetialCateAdapter creates this adapter and sets its callback.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NewMaintainSchemeDetailProjectAdapter(data: MutableList<MaintainSchemeProject>) : BaseQuickAdapter<MaintainSchemeProject, BaseViewHolder>(R.layout.qd_item_new_maintain_detail_project, data) {
    /**
     * Optional listener called with the clicked project. It stays null unless the parent adapter
     * assigns one.
     */
    var onProjectPicker: ((MaintainSchemeProject) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProject) {
        val tvProjectName = helper.getView<TextView>(R.id.tvProjectName)
        val recycleViewMaintainSchemeMaterial = helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeMaterial)
        tvProjectName.text = item.din
        // A fresh child adapter is built on every bind. When dms is null, no adapter is attached
        // during this bind.
        item.dms?.let {
            val goodsModelListAdapter = NewMaintainSchemeDetailMatrialGoodsAdapter(it)
            GuiHelper.builder().initRecycleView3(mContext, recycleViewMaintainSchemeMaterial, goodsModelListAdapter)
        }

        // Visibility comes from the stored flag rather than the view, so it stays correct when
        // rows are reused.
        if (item.isOpenList) {
            recycleViewMaintainSchemeMaterial.visibility = View.VISIBLE
        } else {
            recycleViewMaintainSchemeMaterial.visibility = View.GONE
        }
        tvProjectName.setOnClickListener { v: View? ->
            onProjectPicker?.invoke(item)
            // The listener closes over this bind's item and view, and flips the flag and the
            // visibility together so they stay in step.
            if (item.isOpenList) {
                item.isOpenList = false
                recycleViewMaintainSchemeMaterial.visibility = View.GONE
            } else {
                item.isOpenList = true
                recycleViewMaintainSchemeMaterial.visibility = View.VISIBLE
            }
        }
    }
}
