/*
 * Opens the labor discount dialog for one material row, but only after a positive hop has been
 * entered. The dialog receives hop as a number, a flag derived from hdt and the current discount.
 * When the user confirms, DiscountSetResultListener passes the auto flag and the entered content
 * to setWorkerDiscount on the item and then redraws the row.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.countWorkerDiscount
import com.belvevia.formaintenance.v4.base.repository.service.goods.setWorkerDiscount
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.framework.showToast

/**
 * 工时折扣点击监听，未填写有效工时单价时提示输入
 */
internal class NewMaintainSchemeMaterialAdapterWorkDiscountClick(
    private val adapter: NewMaintainSchemeMaterialAdapter,
    private val item: MaintainSchemeProjectMaterial,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    /**
     * For example, a hop of "0" or "-5" shows the prompt, while "120" opens the dialog with 120.0.
     */
    override fun onClick(v: View?) {
        // A blank or non-positive hop shows a prompt and opens no dialog; a non-numeric hop throws
        // NumberFormatException here instead.
        if (item.hop.isNullOrBlank() ||item.hop!!.toDouble() <=0) {
            "请输入工时单价".showToast()
            // Returning here leaves the item and the row unchanged.
            return
        }
        // hdt equal to "2" is passed as the dialog's boolean flag; the current discount comes from
        // countWorkerDiscount.
        CommonDialogHelper.builder().withContext(adapter.mContext).build()
            .showMaintainDiscountDialog(
                item.hop!!.toDouble(),
                item.hdt == "2",
                item.countWorkerDiscount(),
                DiscountSetResultListener()
            )
    }

    inner class DiscountSetResultListener : CommonDialogHelper.OnDiscountSetResult {
        override fun onSetResult(auto: Boolean, content: String) {
            // The item is changed in place; setWorkerDiscount decides how auto and content map
            // onto its fields.
            item.setWorkerDiscount(auto, content)
            // The row is looked up again by holder position because it may have moved while the
            // dialog was open.
            adapter.notifyItemChanged(holder.adapterPosition)
        }

    }
}
