/*
 * Handles the confirm button of the delete-scheme dialog. It shows a progress dialog that names
 * the scheme, then sends metalUpdateState with the delete state for the scheme's number. On
 * success it closes the dialog, shows a toast and removes the scheme from the fragment's adapter.
 * The fragment, its lifecycle binding and its adapter are all reached through the DeleteClick that
 * built this listener.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.DialogInterface
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_DELETE
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.view.CustomProgress

/**
 * Confirm action of the delete dialog; it runs against the fragment held by the click object that
 * created it.
 */
internal class SprayPaintUnShelveFragmentConfirmDelete(
    private val click: SprayPaintUnShelveFragmentDeleteClick,
    private val scheme: MetalScheme
) : DialogInterface.OnClickListener {
    /**
     * The dialog and which arguments are unused. The scheme captured when the listener was built
     * decides what is deleted.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Throws if the fragment is no longer attached when the dialog is confirmed.
        val activity = click.fragment.context!!
        CustomProgress.show(activity, "正在删除 ${scheme.schemeName}", false, false, null)
        // Deleting is done by setting the scheme's state to the delete state, not by a separate
        // removal call.
        AppProperty.repository.metalUpdateState(schemeNumber = scheme.schemeNumber, state = METAL_STATE_DELETE)
            .subscribeLifecycle(click.fragment.bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
                // Closing the dialog, showing the toast and removing the row all happen in this
                // success callback, in that order.
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    CustomProgress.dismissDialog()
                    click.fragment.showToast("${scheme.schemeName}已删除")
                    // Unlike re-shelving, no empty-state check or event follows the removal.
                    click.fragment.adapter.remove(scheme)
                }
            })
    }
}
