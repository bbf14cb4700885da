/*
 * Binds one maintenance-scheme category: its name and a collapsible nested list of projects shown
 * through NewMaintainSchemeDetailProjectAdapter. The open or closed state is kept on the item in
 * openList, and tapping the name toggles it. The project-selection callback passes down from this
 * adapter into each nested project adapter. There it fires when a project name is tapped.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NewMaintainSchemeDetialCateAdapter(data: MutableList<MaintainSchemeCateBean>) : BaseQuickAdapter<MaintainSchemeCateBean, BaseViewHolder>(R.layout.qd_item_new_maintain_create, data) {
    /**
     * Read only when a row is bound. If it is assigned after rows are already bound, those rows
     * keep the old value until they are bound again.
     */
    var onProjectPicker: ((MaintainSchemeProject) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaintainSchemeCateBean) {
        helper.setText(R.id.tvMaintainSchemeCateName, item.min)
        val recycleViewMaintainSchemeProject = helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeProject)
        val imgMaintainSchemeCateName = helper.getView<ImageView>(R.id.imgMaintainSchemeCateName)
        // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
        imgMaintainSchemeCateName.visibility = View.INVISIBLE
        item.dis?.let {
            val maintainSchemeProjectAdapter = NewMaintainSchemeDetailProjectAdapter(it)
            GuiHelper.builder().initRecycleView3(mContext, recycleViewMaintainSchemeProject, maintainSchemeProjectAdapter)
            // Passes the current callback reference to the child, which calls it for each project
            // tapped in this category.
            maintainSchemeProjectAdapter.onProjectPicker = onProjectPicker
        }

        // Applying the stored openList flag on every bind keeps reused rows showing the right
        // expanded state.
        if (item.openList) {
            recycleViewMaintainSchemeProject.visibility = View.VISIBLE
        } else {
            recycleViewMaintainSchemeProject.visibility = View.GONE
        }

        // Toggling updates the item's flag and the nested list's visibility together, so the next
        // bind shows the same state.
        helper.setOnClickListener(R.id.tvMaintainSchemeCateName) { v: View? ->
            if (item.openList) {
                item.openList = false
                recycleViewMaintainSchemeProject.visibility = View.GONE
            } else {
                item.openList = true
                recycleViewMaintainSchemeProject.visibility = View.VISIBLE
            }
        }
    }
}
