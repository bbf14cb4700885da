/*
 * Asks for confirmation before removing a material row from NewMaintainSchemeMaterialAdapter.
 * onClick builds and shows a two-button dialog, and the inner RightClickListener removes the row
 * at the holder's current position. The class keeps no state beyond the adapter and holder
 * references.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.chad.library.adapter.base.BaseViewHolder

internal class NewMaintainSchemeMaterialAdapterDeleteClick(
    private val adapter: NewMaintainSchemeMaterialAdapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    /**
     * Deletion only happens after the right-hand confirm button is pressed; cancelling leaves the
     * list unchanged.
     */
    override fun onClick(v: View?) {
        CommonDialogHelper.builder().withContext(adapter.mContext)
            .withTitleWords("提示").withContentWords("是否删除该材料")
            .withLeftWords("取消")
            .withRightWords("确定")
            .withRightClickListener(RightClickListener())
            .build()
            .showAuthDialog()
    }

    inner class RightClickListener : CommonDialogHelper.OnRightClickListener {
        override fun onRightClick() {
            // The position is read at confirm time, not at bind time, so the currently bound row
            // is removed.
            adapter.remove(holder.adapterPosition)
            // After the single removal the whole list is redrawn, not only the affected range.
            adapter.notifyDataSetChanged()
        }

    }
}
