package com.belvevia.formaintenance.widget

import android.content.Context
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage

/**
 * Loads one banner entry into the banner's ImageView: a store style picture (its styleImage URL)
 * or a plain URL, with the default ad picture while it loads or when it fails.
 */
class BannerImageLoader : com.youth.banner.loader.ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // A StyleImage loads its styleImage field; any other entry is passed as it is.
        val source = if (path is StyleImage) path.styleImage else path
        // A null source is passed as an empty string rather than null.
        ImageLoader.build().load(source ?: "")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(imageView)
    }
}
