/*
 * Binds a list of material categories, one row each, where a row shows the category name and
 * either an empty-state label or a nested goods list run by GoodsMaterialAdapter. The public
 * fields actionCode and showSelect and the three goods callbacks are copied into each nested
 * adapter inside convert, so changing them only reaches rows bound afterwards. The item's isElect
 * flag decides whether the row's smart layout is shown, and tapping the name flips both the layout
 * and the flag.
 */
package com.belvevia.formaintenance.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialCate
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopGoodsListAdapter(data: List<MaterialCate>) :
    BaseQuickAdapter<MaterialCate, BaseViewHolder>(R.layout.qd_item_shop_goods_cate, data) {

    var actionCode = 0

    var showSelect = false
    var onPickerClick: ((MaterialGoods) -> Unit)? = null
    var onCheckChangeListener: ((MaterialGoods) -> Unit)? = null
    var onEditListener: ((MaterialGoods) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaterialCate) {
        val tvCate = helper.getView<TextView>(R.id.tvMaterialCate)
        val layoutSmart = helper.getView<LinearLayout>(R.id.layoutSmart)
        val recycleView = helper.getView<RecyclerView>(R.id.recycleView)
        val tvEmpty = helper.getView<TextView>(R.id.tvEmpty)
        tvCate.text = item.categoryName
        if (item.materialsList.isNullOrEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            // Rows are recycled, so the adapter left by a previously bound category must be
            // cleared or its goods would still appear under this one.
            recycleView.adapter = null
        } else {
            tvEmpty.visibility = View.GONE
            val adapter = GoodsMaterialAdapter(item.materialsList!!)
            adapter.actionCode = actionCode
            adapter.setSelect(showSelect)
            GuiHelper.builder().initRecycleView(mContext, recycleView, adapter)
            adapter.onEditListener = onEditListener
            adapter.onPickerClick = onPickerClick
            adapter.onCheckChangeListener = onCheckChangeListener
        }
        // Only the value 1 shows the layout; 0 or any other value hides it.
        if (item.isElect == 1) layoutSmart.visibility = View.VISIBLE else layoutSmart.visibility = View.GONE
        // Tapping the category toggles the smart layout and remembers the state on the item
        tvCate.setOnClickListener {
            if (layoutSmart.visibility == View.VISIBLE) {
                layoutSmart.visibility = View.GONE
                item.isElect = 0
            } else {
                layoutSmart.visibility = View.VISIBLE
                item.isElect = 1
            }
        }
    }

}
