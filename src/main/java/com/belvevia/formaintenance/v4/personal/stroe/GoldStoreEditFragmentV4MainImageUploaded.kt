/*
 * One step of an RxJava upload chain for the main display picture. It writes nothing unless the
 * server's reply is a success, and otherwise returns an error Observable in place of the reply.
 * businessInfo and the AuthPicInfo are shared objects changed in place, so the caller reads the
 * URL from them after this step.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Upload step for the main display image: on success its URL becomes storeDisplay and the
 * picture's path.
 */
internal class GoldStoreEditFragmentV4MainImageUploaded(
    private val businessInfo: BusinessInfoParams,
    private val main: AuthPicInfo,
    private val needUpload: List<Any>
) : Function<UploadImageResp, Observable<UploadImageResp>> {
    override fun apply(response: UploadImageResp): Observable<UploadImageResp> {
        // A failed upload becomes an error, which stops the chain before any later step runs.
        return if (response.isSuccess) {
            // businessStyle must already be set when this runs, because the !! throws if it is
            // null.
            businessInfo.businessStyle!!.storeDisplay = response.url
            main.path = response.url
            Observable.just(response)
        } else {
            Observable.error(ResultCodeException(response))
        }
    }
}
