/*
 * Connects the image picker to TechnicianInfoFragment. On a confirmed selection it takes the first
 * image's path and runs the fragment's uploadShopHeadImg request with the fragment's lifecycle
 * binding. It then reports the result back through the fragment, reloading on success and showing
 * a toast on failure.
 */
package com.belvevia.formaintenance.module.personal.tech

import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack

/**
 * Image-picker callback for the head image; only the first selected image is uploaded, and the
 * fragment refreshes on success.
 */
class TechnicianInfoFragmentHeadImgPicked(private val fragment: TechnicianInfoFragment) : CallBack {

    override fun onSelected(images: ArrayList<ImageItem>?) {
        // A null or empty selection does nothing, so no upload starts.
        if (images != null && images.size > 0) {
            // Later images in a multi-selection are ignored. If three are picked, only images[0]
            // is uploaded.
            val path = images[0].path
            fragment.uploadShopHeadImg(path).subscribeLifecycle(
                fragment.bindLifecycle(),
                object : UiObserver<BaseV4Resp>(fragment) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        // The screen is reloaded only after the server accepts the upload.
                        fragment.onRefresh()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Shows the error message text; it may read "null" when the throwable has
                        // no message.
                        fragment.showToast("${e.message}")
                    }
                }
            )
        }
    }

    /**
     * Preview results are ignored; only a confirmed selection triggers an upload.
     */
    override fun onPreviewed(images: ArrayList<ImageItem>) {
    }
}
