/*
 * Turns a head-image change into an ObservableOnSubscribe. Each subscription uploads the file at
 * path and passes the URL from the upload response to updateHeadImage. It then hands that second
 * response to the emitter. Control moves from the outer observer's onNext into the inner request,
 * and both observers report failure to the same emitter, so a subscriber sees either the final
 * response or the first error. Nothing is sent until something subscribes, and each new
 * subscription starts a new upload.
 */
package com.belvevia.formaintenance.module.personal.tech

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

// Uploads the image file first, then registers the returned URL as the head image.
internal class TechnicianInfoFragmentUploadHeadImg(
    private val fragment: TechnicianInfoFragment,
    private val path: String
) : ObservableOnSubscribe<BaseV4Resp> {

    /**
     * The emitter gets exactly one value and completes only after both requests succeed; a failure
     * in either step is passed on as its error.
     */
    override fun subscribe(emitter: ObservableEmitter<BaseV4Resp>) {
        // Both requests are bound to the fragment lifecycle, so if they are cancelled the emitter
        // may never complete.
        AppProperty.repository.uploadImage(File(path)).subscribeLifecycle(
            fragment.bindLifecycle(),
            object : BaseObserver<UploadImageResp>() {
                // The second request needs the URL returned by the first, so it is nested here
                // rather than run in parallel.
                override fun onNext(uploadImageResp: UploadImageResp) {
                    super.onNext(uploadImageResp)
                    // This runs only from the upload's onNext, so a failed upload never reaches
                    // the update request.
                    AppProperty.repository.updateHeadImage(type = "1", image = uploadImageResp.url.toString()).subscribeLifecycle(
                        fragment.bindLifecycle(),
                        object : BaseObserver<BaseV4Resp>() {
                            override fun onNext(resp: BaseV4Resp) {
                                super.onNext(resp)
                                emitter.onNext(resp)
                                emitter.onComplete()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // An update failure ends the outer stream here. The upload's own
                                // failure is forwarded in the outer onError below.
                                emitter.onError(e)
                            }
                        }
                    )
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    emitter.onError(e)
                }
            })
    }
}
