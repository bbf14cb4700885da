/*
 * Checks the traffic invoice upload response in the policy upload chain and hands its url to later
 * steps through a shared AtomicReference. A failed response instead becomes a stream error that
 * carries its message.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.net.exception.ResultCodeException

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicReference

/**
 * Same as the commercial policy step, but it fills the traffic invoice reference.
 */
internal class InsturancePolicyFragmentKeepTrafficInvoiceUrl(private val urlTrafficInvoice: AtomicReference<String?>) :
    Function<UploadFileResp, Observable<UploadFileResp>> {
    override fun apply(it: UploadFileResp): Observable<UploadFileResp> {
        if (it.isSuccess) {
            // Only a successful response touches the reference, and Observable.just re-emits the
            // same response unchanged.
            urlTrafficInvoice.set(it.url.toString())
            return Observable.just(it)
        } else {
            // The dialog is closed before the error, because the success observer never gets this
            // response.
            CustomProgress.dismissDialog()
            // Emitted as an error, so this failure reaches the onError handlers and not onNext.
            return Observable.error(
                ResultCodeException(
                    it,
                    "上传失败,${it.message},请检查文件路径是否正确${urlTrafficInvoice.get()}"
                )
            )
        }

    }
}
