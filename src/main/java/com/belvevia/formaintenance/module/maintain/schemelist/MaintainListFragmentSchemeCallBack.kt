/*
 * Maps the three adapter row actions onto setSchemeVehicleState, keyed by item.data.id: 0 for
 * delete, 1 for active and -1 for inactive. Delete is the only one that goes through a two-button
 * dialog first, and its confirm listener holds this callback, the item and the position.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemesAdapter
import com.belvevia.formaintenance.module.common.util.DialogUtils

/**
 * Routes adapter row actions for the scheme list to the fragment's presenter; the row position is
 * passed along so the presenter can update that row once the request succeeds.
 */
class MaintainListFragmentSchemeCallBack(val fragment: MaintainListFragment) : MaintainSchemesAdapter.CallBack {
    override fun onDelete(position: Int, item: MaintainSchemesAdapter.SchemeItem) {
        // Deletion runs only after the user confirms; the confirm handler receives the item and
        // position, and the cancel handler takes no item.
        DialogUtils.showTwoOptionsDialog(
            fragment.context, null, "确认删除该方案?",
            fragment.getString(R.string.qd_confirm), MaintainListFragmentConfirmDelete(
                this,
                item, position
            ), "取消", MaintainListFragmentCancelDelete
        )
    }

    override fun onActive(position: Int, item: MaintainSchemesAdapter.SchemeItem) {
        // State 1 marks the scheme active; position is forwarded so the row can be refreshed after
        // the server answers.
        fragment.iPresenter.setSchemeVehicleState(item.data.id, 1, position)
    }

    /**
     * State -1 marks the scheme inactive. As with the other actions, the position is passed so
     * that only that row needs updating.
     */
    override fun onInActive(position: Int, item: MaintainSchemesAdapter.SchemeItem) {
        fragment.iPresenter.setSchemeVehicleState(item.data.id, -1, position)
    }
}
