/*
 * Lets the user edit a material's dci value through the maintain time dialog. onClick opens the
 * dialog with the current value, and the inner ResultListener writes the chosen text back onto the
 * same item and then refreshes its row. The item object is changed in place, and the adapter is
 * only told to redraw it.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.chad.library.adapter.base.BaseViewHolder

internal class NewMaintainSchemeMaterialAdapterMaintainTimeClick(
    private val adapter: NewMaintainSchemeMaterialAdapter,
    private val item: MaintainSchemeProjectMaterial,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    /**
     * The current dci is passed in so the dialog starts from the stored value.
     */
    override fun onClick(v: View?) {
        CommonDialogHelper.builder().withContext(adapter.mContext).build()
            .showMaintainTimeDialog(item.dci, ResultListener())
    }

    inner class ResultListener : CommonDialogHelper.OnWithResultClickListener {
        override fun onResult(result: String?) {
            // The result is stored as given, including null, and then the row is redrawn.
            item.dci = result
            // Uses the holder's position at result time, so the redraw still targets the right row
            // if rows moved while the dialog was open.
            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }
}
