/*
 * Closes the insurance policy upload flow. It observes the submit response and writes the four
 * uploaded urls from the AtomicReferences shared with the upload steps onto
 * fragment.insurancePolicy. It then reloads and redisplays the policy outside edit mode and posts
 * an event that carries the order number.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.view.CustomProgress

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus

/**
 * Final observer: once the policy submission succeeds, it copies the four stored urls onto the
 * fragment's policy and refreshes the screen.
 */
class InsturancePolicyFragmentPolicySubmitted(
    private val fragment: InsturancePolicyFragment,
    private val urlCommercialPolicy: AtomicReference<String?>,
    private val urlCommercialInvoice: AtomicReference<String?>,
    private val urlTrafficPolicy: AtomicReference<String?>,
    private val urlTrafficInvoice: AtomicReference<String?>
) : BaseObserver<BaseV1Resp>() {
    override fun onNext(t: BaseV1Resp) {
        // BaseObserver's onNext is called before any of this screen's work.
        super.onNext(t)
        // On success the dialog is closed here; the upload steps close it themselves on failure.
        CustomProgress.dismissDialog()
        // A null insurancePolicy skips all four url copies, but the reload, edit reset and event
        // still run.
        fragment.insurancePolicy?.commercialMonadUrl = urlCommercialPolicy.get()!!
        fragment.insurancePolicy?.commercialInvoiceUrl = urlCommercialInvoice.get()!!
        fragment.insurancePolicy?.trafficMonadUrl = urlTrafficPolicy.get()!!
        fragment.insurancePolicy?.trafficInvoiceUrl = urlTrafficInvoice.get()!!
        // The policy is reloaded before edit is switched off and initData runs, so the view is
        // rebuilt from the new urls.
        fragment.loadPolicy()
        fragment.isEdit = false
        fragment.initData()
        // This event tells the insurance order list to refresh this order.
        EventBus.getDefault()
            .post(EvenTag.build("updateInsuranceOrderList", fragment.orderNum))
    }
}
