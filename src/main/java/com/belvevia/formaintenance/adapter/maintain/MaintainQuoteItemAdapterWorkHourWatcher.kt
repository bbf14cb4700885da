/*
 * Keeps a quote item's hour value in step with its text box. Every text change writes the raw text
 * into the MaintainOfferItemMaterialsDto and tells the adapter's onMaterialChange callback. Edits
 * always go to the data object the watcher was built with, whatever row the holder shows later.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.text.Editable
import android.text.TextWatcher

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto

/**
 * 工时数量
 */
class MaintainQuoteItemAdapterWorkHourWatcher(
        private val holder: MaintainQuoteItemAdapter.ViewHolderFixed,
        private val data: MaintainOfferItemMaterialsDto
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Stored as typed, with no parsing; a cleared field leaves hour as an empty string.
        data.hour = s.toString()

        // Passes the holder's current dataPosition, read at the time of the edit.
        holder.adapter.onMaterialChange?.invoke(data, holder.dataPosition)
    }
}
