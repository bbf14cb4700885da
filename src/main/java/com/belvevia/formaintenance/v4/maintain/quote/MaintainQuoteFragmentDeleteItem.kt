/*
 * Delete handler for quote items. It refuses when one item or none is left; otherwise a two-option
 * dialog asks for confirmation before the presenter removes the item.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.module.common.util.DialogUtils

/**
 * Delete handler for a quote item at the given position; it asks for confirmation before removing.
 */
internal class MaintainQuoteFragmentDeleteItem(private val fragment: MaintainQuoteFragment) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // At least one item must remain, so the delete is refused when the adapter holds one item
        // or none.
        if (fragment.adapter.count <= 1) {
            fragment.showToast("至少要保留一个项目")
            return
        }
        // The prompt shows position plus one through toChinese, so position 0 is shown as item 1.
        // The confirm button passes the original position to removeOfferItem, and the cancel
        // button has no listener.
        DialogUtils.showTwoOptionsDialog(
                fragment.context,
                null,
                "是否要删除项目" + (position + 1).toChinese() + "?",
                fragment.context?.getString(R.string.qd_confirm),
                DialogInterface.OnClickListener { _, _ ->
                    fragment.mPresenter?.removeOfferItem(position)
                },
                "取消",
                null
        )
    }

}
