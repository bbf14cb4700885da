/*
 * Bridges a callback-style upload observer into an Observable. It forwards the observer's first
 * result, or its error, to the wrapped ObservableEmitter.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp

import io.reactivex.ObservableEmitter

/**
 * @Description 将图片上传结果转发给 [observable]
 */
class GoldStoreEditFragmentV4HeadImgUploadObserver internal constructor(private val observable: ObservableEmitter<UploadImageResp>) :
    BaseObserver<UploadImageResp>() {
    /**
     * The first result both emits and completes, so the emitter carries at most one value.
     */
    override fun onNext(t: UploadImageResp) {
        super.onNext(t)
        observable.onNext(t)
        // Completing right after the value ends the emitter's stream, so a later onNext on this
        // observer is not delivered downstream.
        observable.onComplete()
    }

    /**
     * Errors are handed on so the subscriber of the emitter sees the failure instead of waiting.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        observable.onError(e)
    }
}
