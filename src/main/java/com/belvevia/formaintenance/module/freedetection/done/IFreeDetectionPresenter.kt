/*
 * Supplies the submit logic as a default interface method, so a class implementing both the
 * presenter and view contracts gets it without a separate presenter object. An empty code only
 * shows a toast and sends nothing. Otherwise the request runs with a progress message. A
 * successful reply posts a FreeDetectionDoneEvent for the fault id and then calls gotoBidding.
 */
package com.belvevia.formaintenance.module.freedetection.done

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.SubmitFreeDetectionCodeResp
import com.belvevia.formaintenance.module.common.transferdata.FreeDetectionDoneEvent
import com.jallalor.framework.showToast
import org.greenrobot.eventbus.EventBus

interface IFreeDetectionPresenter : IFreeDetectionDoneContract.IPresenter, IFreeDetectionDoneContract.IView {

    override fun submitFreeDetectionCode(reservation_code: String, fault_id: String) {
        if (reservation_code.isEmpty()) {
            showToast("请输入检测编码")
            return
        }
        simpleSubscribe(repository.submitFreeDetectionCode(reservation_code = reservation_code, fault_id = fault_id), this, object : BaseObserver<SubmitFreeDetectionCodeResp>(this, "正在提交...") {
            override fun onNext(t: SubmitFreeDetectionCodeResp) {
                super.onNext(t)
                // A reply that is not a success does nothing here beyond what BaseObserver.onNext
                // already did.
                if (t.isSuccess) {
                    EventBus.getDefault().post(FreeDetectionDoneEvent(fault_id))
                    gotoBidding(fault_id)
                }
            }
        })
    }
}
