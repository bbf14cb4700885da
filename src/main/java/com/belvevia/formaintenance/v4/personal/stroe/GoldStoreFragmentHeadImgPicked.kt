/*
 * Image-picker callback for the shop head image. The first picked image's path goes to
 * fragment.uploadShopHeadImg, whose Observable is subscribed under the fragment's lifecycle
 * binding. A success refreshes the page and a failure shows the error message, while preview
 * events do nothing.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack

class GoldStoreFragmentHeadImgPicked internal constructor(private val fragment: GoldStoreFragment) : CallBack {

    override fun onSelected(images: java.util.ArrayList<ImageItem>?) {
        // Only the first selected image is used; a null or empty selection does nothing.
        if (images != null && images.size > 0) {
            val imageItem = images[0]
            val path = imageItem.path
            fragment.uploadShopHeadImg(path).subscribeLifecycle(
                fragment.bindLifecycle(),
                object : UiObserver<BaseV4Resp>(fragment) {
                    // Any successful upload triggers a refresh so the new head image is shown.
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        t.let {
                            // onRefresh reloads the page; the response body itself is not read.
                            fragment.onRefresh()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed upload is only reported as a toast and nothing is refreshed.
                        fragment.showToast("${e.message}")
                    }
                }
            )
        }
    }

    /**
     * Previewing selects nothing, so no upload starts from here.
     */
    override fun onPreviewed(images: java.util.ArrayList<ImageItem>) {
    }
}
