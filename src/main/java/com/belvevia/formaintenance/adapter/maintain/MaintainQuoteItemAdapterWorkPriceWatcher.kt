/*
 * Copies the work price text box into hourPrice on the item the watcher was built with and reports
 * each change to the adapter with the holder's position. beforeTextChanged and afterTextChanged
 * are empty, so onTextChanged is the only hook, and it always stores the unparsed string.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.text.Editable
import android.text.TextWatcher

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto

/**
 * 工时编辑监听
 */
class MaintainQuoteItemAdapterWorkPriceWatcher(
        private val holder: MaintainQuoteItemAdapter.ViewHolderFixed,
        private val data: MaintainOfferItemMaterialsDto
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke, so the raw text is stored unparsed and an empty field sets
        // hourPrice to an empty string.
        data.hourPrice = s.toString()

        // The callback is optional; with none registered the edit is stored on the item but
        // nothing else is told.
        holder.adapter.onMaterialChange?.invoke(data, holder.dataPosition)
    }
}
