/*
 * Image-picker callback for the shop header picture. On selection it calls uploadShopHeadImg with
 * the first image's path and subscribes through subscribeLifecycle with the fragment's
 * bindLifecycle. The UiObserver stores the returned URL in headImage and loads it into imgHeader,
 * or shows the error message as a toast.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.widget.CircleImageView
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack
import java.util.ArrayList

/**
 * Image-picker callback that uploads the chosen picture as the shop header and shows the uploaded
 * URL in the header view.
 */
class GoldStoreEditFragmentV4HeadImgPicked internal constructor(private val fragment: GoldStoreEditFragmentV4) : CallBack {

    override fun onSelected(images: ArrayList<ImageItem>?) {
        // A null or empty selection does nothing; only the first picked image is used, any others
        // are ignored.
        if (images != null && images.size > 0) {
            val imageFile = images[0]
            // Upload the first picked image and show it as the shop header
            fragment.uploadShopHeadImg(imageFile.path).subscribeLifecycle(
                fragment.bindLifecycle(),
                object : UiObserver<UploadImageResp>(fragment) {
                    override fun onNext(t: UploadImageResp) {
                        // super.onNext runs before any field is touched, so UiObserver's own
                        // handling comes first.
                        super.onNext(t)
                        // headImage is set before the image load starts, so code reading it sees
                        // the new URL whatever the load does. fragment.view!! is read when the
                        // response arrives, so the fragment must still have its view then.
                        fragment.headImage = t.url

                        // Appending "" turns a null headImage into the text "null" instead of
                        // passing null to the loader.
                        ImageLoader.build().load(fragment.headImage + "")
                            .context(fragment.activity)
                            .into(fragment.view!!.findViewById<CircleImageView>(R.id.imgHeader))
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Appending "" keeps the toast from receiving null when the error has no
                        // message.
                        fragment.showToast(e.message + "")
                    }
                })
        }
    }

    /**
     * Previews need no action; only a confirmed selection starts an upload.
     */
    override fun onPreviewed(images: ArrayList<ImageItem>) {
    }
}
