/*
 * Maps a rest-area upload reply to the next Observable in an RxJava chain. Success writes the URL
 * into the shared AtomicReference and AuthPicInfo and passes the reply on. Failure swaps the reply
 * for a ResultCodeException error and leaves both objects untouched.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.jallalor.arch.net.exception.ResultCodeException

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.atomic.AtomicReference

/**
 * 用来关联authPicInfo与uploadImageResp
 */
internal class ShopMineFragmentRestImageUploaded(
        private val pathRest: AtomicReference<String?>,
        private val rest: AuthPicInfo
) : Function<UploadImageResp, Observable<UploadImageResp>> {
    /**
     * Runs after each upload; on success it stores the returned url both in the shared reference
     * and on the picture info, so later steps see the uploaded path.
     */
    override fun apply(result: UploadImageResp): Observable<UploadImageResp> {
        return if (result.isSuccess) {
            pathRest.set(result.url)
            rest.path = result.url
            // The same reply goes on, so a following step still sees the server response.
            Observable.just(result)
        } else {
            // A failed upload becomes an error, which ends the chain instead of passing the bad
            // response on.
            Observable.error(ResultCodeException(result))
        }
    }
}
