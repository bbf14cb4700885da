/*
 * Renders each scheme category as a collapsible header above a nested list of its projects. Every
 * bind builds a fresh NewMaintainSchemeProjectAdapter from the category's dis list, passes on the
 * two material callbacks, and appends a footer that requests, through EventBus, that a project be
 * added to that category. The item's openList flag holds the expanded state, so a tap on the
 * header flips it and later binds restore the same visibility.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class NewMaintainSchemeCreateAdapter(data: List<MaintainSchemeCateBean>)
    :BaseQuickAdapter<MaintainSchemeCateBean,BaseViewHolder>(R.layout.qd_item_new_maintain_create,data) {

    var onMaterialGoodsAddClick: ((MaintainSchemeProject) -> Unit)? = null
    var onReplaceMaterial: ((material: MaintainSchemeProjectMaterial, maintainSchemeProject: MaintainSchemeProject) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun convert(helper: BaseViewHolder, item: MaintainSchemeCateBean) {
        val rlCate=helper.getView<RelativeLayout>(R.id.layoutMaintainSchemeCateName)
        val tvCate=helper.getView<TextView>(R.id.tvMaintainSchemeCateName)
        val imgCate=helper.getView<ImageView>(R.id.imgMaintainSchemeCateName)
        val recycleViewMaintainInfo=helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeProject)
        tvCate.text=item.min
        item.dis?.let {
            val projectAdapter=NewMaintainSchemeProjectAdapter(it)
            // The callbacks are copied at bind time, so they must be assigned on this adapter
            // before rows are bound. Reassigning them later reaches only rows bound afterwards.
            projectAdapter.onMaterialGoodsAddClick = onMaterialGoodsAddClick
            projectAdapter.onReplaceMaterial = onReplaceMaterial
            GuiHelper.builder().initRecycleView3(mContext,recycleViewMaintainInfo,projectAdapter)
            //Adapter添加脚布局
            val footerView = LayoutInflater.from(mContext).inflate(R.layout.qd_footer_maintian_add_project, null)
            footerView.setOnClickListener {
                //添加保养项目
                EventBus.getDefault().post(EvenTag.build("maintainSchemeProjectAdd",item.min))
            }
            projectAdapter.addFooterView(footerView)
        }
        if(item.openList){
            recycleViewMaintainInfo.visibility=View.VISIBLE
        }else{
            recycleViewMaintainInfo.visibility=View.GONE
        }
        //点击保养大项
        rlCate.setOnClickListener {
            // Collapsing turns the arrow back to 0° and expanding turns it to -180°, each over 300
            // ms. openList is written so that the next bind keeps the choice.
            if(item.openList){
                imgCate.animate().setDuration(300).rotation(0f).start()
                recycleViewMaintainInfo.visibility=View.GONE
                item.openList=false
            }else{
                imgCate.animate().setDuration(300).rotation(-180f).start()
                recycleViewMaintainInfo.visibility=View.VISIBLE
                item.openList=true
            }
        }
    }
}
