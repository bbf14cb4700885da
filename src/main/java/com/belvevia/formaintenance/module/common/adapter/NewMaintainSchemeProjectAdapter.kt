/*
 * Binds one maintenance scheme project per row: it shows the project's din as editable or plain
 * text depending on add, fills a nested material list, and opens or collapses that list on tap.
 * Material clicks go to the owner through the two callbacks, each paired with the row's project.
 * Open state lives in item.isOpenList, so it survives rebinding. The name watcher is kept as a
 * view tag, which lets a recycled row drop its old watcher before the new text is set.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.swipelayout.SwipeLayout

/**
 * 新建保养模板
 */
class NewMaintainSchemeProjectAdapter(data: MutableList<MaintainSchemeProject>) :
        BaseQuickAdapter<MaintainSchemeProject, BaseViewHolder>(R.layout.qd_item_new_maintain_scheme_create_project, data) {


    /**
     * Each convert call replaces this, so it only refers to the material adapter of the row bound
     * most recently.
     */
    private var adapter: NewMaintainSchemeMaterialAdapter? = null
    /**
     * 添加项目材料
     */
    var onMaterialGoodsAddClick: ((MaintainSchemeProject) -> Unit)? = null

    /**
     * 替换材料的回调
     */
    var onReplaceMaterial: ((MaintainSchemeProjectMaterial, MaintainSchemeProject) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun convert(helper: BaseViewHolder, item: MaintainSchemeProject) {

        val slItem = helper.getView<SwipeLayout>(R.id.slItem)

        val layoutMaintainSchemeProjectName = helper.getView<LinearLayout>(R.id.layoutMaintainSchemeProjectName)
        val tvMaintainSchemeProjectName = helper.getView<TextView>(R.id.tvMaintainSchemeProjectName)
        val imgMaintainSchemeProjectName = helper.getView<ImageView>(R.id.imgMaintainSchemeProjectName)
        val layoutProjectEdtName = helper.getView<LinearLayout>(R.id.layoutProjectEdtName)
        //保养项目名称
        val edtMaintainSchemeProjectName = helper.getView<EditText>(R.id.edtMaintainSchemeProjectName)
        //项目里面的物料列表
        val recycleViewMaintainSchemeMaterial = helper.getView<RecyclerView>(R.id.recycleViewMaintainSchemeMaterial)

        // A recycled EditText still carries the watcher from its last bind. Removing it before
        // setText stops the new text from being written into the previous row's item.din.
        val oldWatcher = edtMaintainSchemeProjectName.getTag(R.id.edtMaintainSchemeProjectName)
        if (oldWatcher is TextWatcher) {
            edtMaintainSchemeProjectName.removeTextChangedListener(oldWatcher)
        }
        tvMaintainSchemeProjectName.text = item.din
        // No watcher is attached at this point, so setting the text does not write back into
        // item.din.
        edtMaintainSchemeProjectName.setText(item.din)

        //根据类型，判断是否显示EditText还是Textview
        if (item.add == 1) {
            layoutProjectEdtName.visibility = View.VISIBLE
            tvMaintainSchemeProjectName.visibility = View.GONE
            slItem.setSwipeEnabled(true)
        } else {
            layoutProjectEdtName.visibility = View.GONE
            tvMaintainSchemeProjectName.visibility = View.VISIBLE
            slItem.setSwipeEnabled(false)
        }

        //物料列表为空时创建
        if (item.dms == null) {
            // The same list object is handed to the material adapter below, so materials it shows
            // are the ones stored in item.dms.
            item.dms = ArrayList()
        }

        adapter = NewMaintainSchemeMaterialAdapter(item.dms!!)
        GuiHelper.builder().initRecycleView3(mContext, recycleViewMaintainSchemeMaterial, adapter)

        // Inflated without a parent view, which is why InflateParams is suppressed on convert.
        val footerView = LayoutInflater.from(mContext).inflate(R.layout.v4_repair_view_quote_item_footer, null)
        adapter?.addFooterView(footerView)
        // The owning project is added to the material the nested adapter reports, so the outer
        // listener knows which project the replacement belongs to.
        adapter?.onReplaceMaterial = {
            onReplaceMaterial?.invoke(it, item)
        }
        footerView.setOnClickListener {
            onMaterialGoodsAddClick?.invoke(item)
        }
        //打开开关
        if (item.isOpenList) {
            recycleViewMaintainSchemeMaterial.visibility = View.VISIBLE
        } else {
            recycleViewMaintainSchemeMaterial.visibility = View.GONE
        }

        //收起或者展开
        layoutMaintainSchemeProjectName.setOnClickListener {
            // Each tap flips isOpenList and turns the arrow over 300 ms: -180 degrees when
            // opening, back to 0 when closing.
            if (item.isOpenList) {
                imgMaintainSchemeProjectName.animate().setDuration(300).rotation(0.0f).start()
                recycleViewMaintainSchemeMaterial.visibility = View.GONE
                item.isOpenList = false
            } else {
                imgMaintainSchemeProjectName.animate().setDuration(300).rotation(-180f).start()
                recycleViewMaintainSchemeMaterial.visibility = View.VISIBLE
                item.isOpenList = true
            }
        }
        //删除当前项目
        helper.getView<TextView>(R.id.tvDelete).setOnClickListener {
            CommonDialogHelper.builder().withContext(mContext)
                    .withTitleWords("提示")
                    .withContentWords(if (!TextUtils.isEmpty(item.din)) "是否删除${item.din}这个项目" else "是否要删除当前项目")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener {
                        // adapterPosition is read when the user confirms, not at bind time, so the
                        // row removed is the one this holder shows at that moment.
                        remove(helper.adapterPosition)
                        notifyDataSetChanged()
                    }.build().showAuthDialog()
        }
        if (oldWatcher is TextWatcher) {
            edtMaintainSchemeProjectName.removeTextChangedListener(oldWatcher)
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every keystroke copies the full text into item.din. The TextView only shows the new
            // name after the next bind.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                item.din = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        // Stored under the EditText's own id so the next bind of this view can find the watcher
        // and remove it.
        edtMaintainSchemeProjectName.setTag(R.id.edtMaintainSchemeProjectName, textWatcher)
        edtMaintainSchemeProjectName.addTextChangedListener(textWatcher)
    }

}
