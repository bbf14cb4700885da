/*
 * Delete handler for a quote item. It refuses while only one item remains; otherwise it asks for
 * confirmation and, on confirm, asks the presenter to remove the item at pos.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.content.DialogInterface

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.jallalor.arch.common.extension.toChinese

/**
 * 报价项目删除确认
 */
internal class RepairQuoteFragmentDeleteItem(private val fragment: RepairQuoteFragment) : (Int) -> Unit {
    /**
     * pos is zero-based, so the dialog shows pos + 1 as a Chinese numeral. For example, pos 0 is
     * shown as item one.
     */
    override fun invoke(pos: Int) {
        // The list must keep at least one item, so deleting the last remaining item is refused
        // before any dialog opens.
        if (fragment.adapter.count <= 1) {
            fragment.showToast("至少要保留一个项目")
            return
        }
        // The item count is checked when the dialog opens, not when confirm is pressed. With no
        // presenter, confirm does nothing.
        DialogUtils.showTwoOptionsDialog(fragment.context, null,
            "是否要删除项目${(pos + 1).toChinese()}?",
            fragment.context?.getString(R.string.qd_confirm),
            DialogInterface.OnClickListener { _, _ ->
                fragment.mPresenter?.removeOfferItem(pos)
            }, "取消", null)
    }
}
