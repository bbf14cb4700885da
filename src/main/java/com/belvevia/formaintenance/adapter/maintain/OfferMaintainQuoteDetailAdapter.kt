/*
 * Shows quote categories as expandable rows. Each row shows the category's typeDesc and a nested
 * list of that category's projects, bound by OfferMaintainQuoteDetailProjectAdapter. Tapping the
 * category title shows or hides that nested list. Every bind gives the row's inner RecyclerView a
 * new adapter and layout manager.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainQuoteCategory
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OfferMaintainQuoteDetailAdapter(
        data: ArrayList<MaintainQuoteCategory>
) : BaseQuickAdapter<MaintainQuoteCategory, BaseViewHolder>(
        R.layout.qd_item_maintain_quote_mateiral_cate, data
) {

    override fun convert(helper: BaseViewHolder, item: MaintainQuoteCategory) {
        helper.setText(R.id.tvCategory, item.typeDesc)

        // 设置子项目
        val rvProjects = helper.getView<RecyclerView>(R.id.rvProjects)
        val projects = item.projects
        // A new project adapter is built on every bind, so a reused row never keeps the projects
        // of the category it showed before.
        val opDetailAdapter = OfferMaintainQuoteDetailProjectAdapter()
        opDetailAdapter.addData(projects)
        // The decoration is added once and kept when the row is reused.
        if (rvProjects.itemDecorationCount == 0) rvProjects.addItemDecoration(
                BaseDecoration.create(ContextCompat.getColor(mContext, R.color.qd_page_bg), 0)
        )
        // A layout manager is set on every bind. Without one the inner RecyclerView would not lay
        // out its items.
        rvProjects.layoutManager = LinearLayoutManager(mContext)
        rvProjects.adapter = opDetailAdapter

        // The listener captures this bind's rvProjects. Calling setOnClickListener again on a
        // reused row replaces the earlier listener.
        helper.setOnClickListener(R.id.tvCategory) {
            if (rvProjects.visibility == View.VISIBLE) {
                rvProjects.visibility = View.GONE
            } else {
                rvProjects.visibility = View.VISIBLE
            }
        }
    }
}
