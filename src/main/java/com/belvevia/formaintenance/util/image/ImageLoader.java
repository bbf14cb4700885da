/*
 * Collects a source, an optional context and two optional drawable ids, then starts one Glide load
 * into an image view. Each setter returns the same builder, and nothing is loaded until into() is
 * called.
 */
package com.belvevia.formaintenance.util.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builder over Glide: {@code ImageLoader.build().load(url).context(ctx).placeholder(res).error(res).into(view)}.
 * Without a context the image view's own context is used.
 */
public class ImageLoader {
    private Object source;
    private Context context;
    /**
     * 0 means not set: into() applies no placeholder or error drawable for a zero id.
     */
    private int placeholder;
    private int error;

    public static ImageLoader build() {
        return new ImageLoader();
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public ImageLoader context(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoader placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader error(int error) {
        this.error = error;
        return this;
    }

    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Context from = context != null ? context : imageView.getContext();
        // A finishing Activity gets no request, so no load is started for a screen that is
        // closing.
        if (from instanceof Activity && ((Activity) from).isFinishing()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        // Glide.with ties the request to the lifecycle of the Activity behind that context when
        // there is one.
        RequestBuilder<?> request = Glide.with(from).load(source).apply(options);
        request.into(imageView);
    }
}
