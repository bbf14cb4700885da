/*
 * An RxJava Function that returns an Observable for each upload reply for the ID card front
 * picture. A successful reply publishes its URL through the AtomicReference and the AuthPicInfo
 * before the reply moves on. The caller keeps both objects and reads the URL from them after the
 * asynchronous chain is done.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

/**
 * Maps an upload response for the ID card front image; a success stores the returned url in both
 * the shared reference and the pic info, otherwise the chain fails.
 */
internal class ShopAuthFragmentIdCardFrontUploaded internal constructor(private val pathIdCardFronte: AtomicReference<String?>, private val cardFrontPicInfo: AuthPicInfo) : Function<UploadImageResp, Observable<UploadImageResp>> {
    override fun apply(response: UploadImageResp): Observable<UploadImageResp> {
        return if (response.isSuccess) {
            // A later success overwrites any URL stored here before.
            pathIdCardFronte.set(response.url)
            cardFrontPicInfo.path = response.url
            Observable.just<UploadImageResp>(response)
        } else {
            // Turning a failed response into an error stops any later upload steps and routes the
            // response to the subscriber's error handler.
            Observable.error(ResultCodeException(response))
        }
    }
}
