/*
 * Final request of the policy upload chain. After the uploads, it sends the order number and the
 * four urls collected in the shared AtomicReferences to the insurance policy upload service.
 * fragment.reloadFile chooses between the two service names, and the returned Observable carries
 * the server's BaseV1Resp on to the observer.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the fragment only to read orderNum and reloadFile when apply runs.
 */
internal class InsturancePolicyFragmentSubmitUploadedPolicy(
    private val fragment: InsturancePolicyFragment,
    private val urlCommercialPolicy: AtomicReference<String?>,
    private val urlCommercialInvoice: AtomicReference<String?>,
    private val urlTrafficPolicy: AtomicReference<String?>,
    private val urlTrafficInvoice: AtomicReference<String?>
) :
    Function<Boolean, Observable<BaseV1Resp>> {
    /**
     * The Boolean argument is ignored; every url is read from the shared references at call time.
     */
    override fun apply(it: Boolean): Observable<BaseV1Resp> {
        //重新上传打价保单服务接口不同
        val serviceUploadPolicy =
            if (!fragment.reloadFile) "ims.bid.insurance.reUploadPolicy" else "ims.bid.insurance.uploadPolicy"
        // the second parameter keeps its default value
        return AppProperty.repository.insurancePolicyUpload(
            serviceUploadPolicy,
            orderNum = fragment.orderNum,
            commercialMonadUrl = urlCommercialPolicy.get(),
            commercialInvoiceUrl = urlCommercialInvoice.get(),
            trafficMonadUrl = urlTrafficPolicy.get(),
            trafficInvoiceUrl = urlTrafficInvoice.get()
        )

    }
}
