/*
 * Supplies the work behind an Observable that changes the shop head image. A subscription uploads
 * the picked file, sends the returned URL to updateHeadImage, and hands that second response to
 * the subscriber. The nested observers relay every outcome to the one emitter, so the subscriber
 * sees either one value followed by completion, or one error from whichever request failed. Each
 * new subscription runs both requests again.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File

/**
 * @Description 上传店铺头像srv请求
 */
internal class GoldStoreFragmentHeadImgUpload(
    private val fragment: GoldStoreFragment,
    private val path: String
) : ObservableOnSubscribe<BaseV4Resp> {

    /**
     * Two requests run in a chain: the file is uploaded first, then the returned URL is saved as
     * the head image.
     */
    override fun subscribe(emitter: ObservableEmitter<BaseV4Resp>) {
        val file = File(path)
        // Both requests are tied to the fragment's lifecycle, so leaving the fragment can stop the
        // chain before anything is emitted.
        AppProperty.repository.uploadImage(file).subscribeLifecycle(
            fragment.bindLifecycle(),
            object : BaseObserver<UploadImageResp>() {
                override fun onNext(uploadImageResp: UploadImageResp) {
                    // After super.onNext, the upload's url is turned into text and saved together
                    // with the fixed type value "2".
                    super.onNext(uploadImageResp)
                    // This only starts after the upload succeeds, so a failed upload never changes
                    // the head image.
                    AppProperty.repository.updateHeadImage(
                        type = "2",
                        image = uploadImageResp.url.toString()
                    ).subscribeLifecycle(
                        fragment.bindLifecycle(),
                        object : BaseObserver<BaseV4Resp>() {
                            // This is reached only when both requests have succeeded, in order.
                            override fun onNext(t: BaseV4Resp) {
                                super.onNext(t)
                                // The emitter gets the result of the second request, not the
                                // upload response, and completes after one value.
                                emitter.onNext(t)
                                emitter.onComplete()
                            }

                            // A failure in either step ends the emitter with that error.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // Errors from the save request arrive here after the file has
                                // already been uploaded.
                                emitter.onError(e)
                            }
                        }
                    )
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // An upload failure ends the emitter here, and updateHeadImage is never
                    // requested.
                    emitter.onError(e)
                }
            }
        )
    }
}
