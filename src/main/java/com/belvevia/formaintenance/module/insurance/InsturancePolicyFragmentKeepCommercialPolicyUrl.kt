/*
 * Used in the insurance policy upload chain, where an AtomicReference shared with later steps
 * carries the commercial policy url from the upload response to the submit request and the final
 * observer.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.net.exception.ResultCodeException

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicReference

/**
 * Flat-maps one upload response: on success it keeps the returned url in the shared commercial
 * policy reference, otherwise it ends the stream with an error.
 */
internal class InsturancePolicyFragmentKeepCommercialPolicyUrl(private val urlCommercialPolicy: AtomicReference<String?>) :
    Function<UploadFileResp, Observable<UploadFileResp>> {
    override fun apply(it: UploadFileResp): Observable<UploadFileResp> {
        if (it.isSuccess) {
            // The url is written before the response is re-emitted, so downstream steps that read
            // the reference already see it.
            urlCommercialPolicy.set(it.url.toString())
            return Observable.just(it)
        } else {
            // The dialog is closed here because the error ends the chain before any success
            // handler runs.
            CustomProgress.dismissDialog()
            // The message ends with the reference's unchanged value, for example null when no
            // earlier upload succeeded.
            return Observable.error(
                ResultCodeException(
                    it,
                    "上传失败,${it.message},请检查文件路径是否正确${urlCommercialPolicy.get()}"
                )
            )
        }

    }
}
