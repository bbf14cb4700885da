/*
 * Checks the traffic policy upload response in the policy upload chain. It either saves the url
 * for the later submit step and the final observer, or turns a failure into a ResultCodeException
 * that stops the chain.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.repository.bean.UploadFileResp
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.net.exception.ResultCodeException

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicReference

/**
 * Same as the commercial policy step, but it fills the traffic policy reference that later steps
 * read.
 */
internal class InsturancePolicyFragmentKeepTrafficPolicyUrl(private val urlTrafficPolicy: AtomicReference<String?>) :
    Function<UploadFileResp, Observable<UploadFileResp>> {
    override fun apply(it: UploadFileResp): Observable<UploadFileResp> {
        if (it.isSuccess) {
            // The url is set before just is called, so it is stored by the time the response moves
            // downstream.
            urlTrafficPolicy.set(it.url.toString())
            return Observable.just(it)
        } else {
            // This failure ends the chain, so the progress dialog has to be closed here.
            CustomProgress.dismissDialog()
            // The message quotes the reference's current value, not the failed response's url.
            return Observable.error(
                ResultCodeException(
                    it,
                    "上传失败,${it.message},请检查文件路径是否正确${urlTrafficPolicy.get()}"
                )
            )
        }

    }
}
