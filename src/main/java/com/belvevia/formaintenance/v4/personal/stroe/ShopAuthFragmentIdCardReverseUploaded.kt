/*
 * RxJava step for the ID card reverse picture, shaped like the front-side step: the reply decides
 * between passing itself on and failing the chain. The AtomicReference gives the caller a holder
 * it can still read after the asynchronous chain ends.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

/**
 * Same as the front-image step but for the reverse side; the url lands in pathIdCardReverse and
 * cardReversePicInfo before the response is re-emitted.
 */
internal class ShopAuthFragmentIdCardReverseUploaded internal constructor(private val pathIdCardReverse: AtomicReference<String?>, private val cardReversePicInfo: AuthPicInfo) : Function<UploadImageResp, Observable<UploadImageResp>> {
    override fun apply(response: UploadImageResp): Observable<UploadImageResp> {
        return if (response.isSuccess) {
            // set replaces whatever value was there before.
            pathIdCardReverse.set(response.url)
            cardReversePicInfo.path = response.url
            // The reply itself is passed on unchanged.
            Observable.just<UploadImageResp>(response)
        } else {
            // A non-success response becomes an error, so no path is written and the chain ends
            // here.
            Observable.error(ResultCodeException(response))
        }
    }
}
