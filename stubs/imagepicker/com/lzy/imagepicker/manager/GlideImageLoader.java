/* Stand-in for the maker's fork of ImagePicker, com.lzy.imagepicker.manager.GlideImageLoader: shows an image path or URL with Glide. */
package com.lzy.imagepicker.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
