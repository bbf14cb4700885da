/*
 * Holds the callback, item and position captured when the delete dialog was built. On the positive
 * button it forwards them to the presenter through callBack.fragment, then dismisses the dialog.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import android.content.DialogInterface

import com.belvevia.formaintenance.module.common.adapter.MaintainSchemesAdapter

/**
 * Confirm button of the delete dialog. It sends state 0 with the row position so the presenter can
 * update that row.
 */
class MaintainListFragmentConfirmDelete constructor(val callBack: MaintainListFragmentSchemeCallBack, val item: MaintainSchemesAdapter.SchemeItem, val position: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        callBack.fragment.iPresenter.setSchemeVehicleState(item.data.id, 0, position)
        dialog.dismiss()
    }
}
