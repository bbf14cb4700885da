/*
 * Confirms and carries out taking a spray-paint scheme off the shelf. Invoking it shows a
 * two-button dialog, and only the confirm button acts: it shows a progress dialog and sends a
 * state update with METAL_STATE_UNSHELVE for the scheme number. The subscription is bound to the
 * fragment's lifecycle. On a response the handler closes the progress, shows a toast, marks the
 * scheme locally and removes it from the fragment's adapter.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.DialogInterface
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.METAL_STATE_UNSHELVE
import com.belvevia.formaintenance.module.common.repository.bean.MetalScheme
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.easyrecyclerview.EasyRecyclerView

class SprayPaintUnshelveConfirmHandler(private val fragment: SprayPaintFragment) : ((MetalScheme) -> Unit) {

    override fun invoke(scheme: MetalScheme) {
        // The cancel button is given a null listener, so cancelling triggers no action here.
        DialogUtils.showTwoOptionsDialog(fragment.context,
                "下架方案",
                "确认要下架${scheme.schemeName}吗?",
                fragment.getString(R.string.qd_confirm),
                DialogInterface.OnClickListener { _, _ ->
                    CustomProgress.show(
                            fragment.context!!,
                            "正在下架${scheme.schemeName}",
                            false,
                            false,
                            null
                    )
                    // the leading parameters keep their defaults
                    AppProperty.repository.metalUpdateState(
                            schemeNumber = scheme.schemeNumber,
                            state = METAL_STATE_UNSHELVE
                    )
                            .subscribeLifecycle(fragment.bindLifecycle(),
                                    object : BaseObserver<BaseV1Resp>() {
                                        override fun onNext(t: BaseV1Resp) {
                                            super.onNext(t)
                                            // Closes the progress dialog that was opened when the
                                            // user confirmed.
                                            CustomProgress.dismissDialog()
                                            fragment.showToast("${scheme.schemeName}已下架")
                                            // Copies the state just sent in the update onto the
                                            // local object before it leaves the list.
                                            scheme.state =
                                                METAL_STATE_UNSHELVE
                                            fragment.adapter.remove(scheme)
                                            // Once the last scheme is removed the count is 0 and
                                            // the recycler switches to its empty view; because of
                                            // !!, this needs the fragment's view to still exist.
                                            if (fragment.adapter.count == 0) {
                                                fragment.view!!.findViewById<EasyRecyclerView>(
                                                        R.id.recycler).showEmpty()
                                            }
                                        }
                                    })
                },
                "取消",
                null
        )
    }
}
