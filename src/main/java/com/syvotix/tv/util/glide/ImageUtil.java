/*
 * Wraps Glide loads into an ImageView. The third overload adds an error drawable and a listener
 * that reports the outcome to a callback type declared in the login activity.
 */
package com.syvotix.tv.util.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvotix.tv.activity.LoginAccountActivityNew;

public class ImageUtil {

    public static void set(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void set(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载失败时显示errorResId，并回调onLoadError(true)；显示成功回调onLoadError(false)
     */
    public static void set(Context context, String url, ImageView imageView, int errorResId,
                           final LoginAccountActivityNew.OnQrCodeLoadError callback) {
        // callback must not be null, since both listener methods call it without a check.
        Glide.with(context).load(url).error(errorResId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onLoadError(true);
                // Returning false leaves the rest to Glide, so it still puts the error drawable,
                // or the loaded image, on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onLoadError(false);
                return false;
            }
        }).into(imageView);
    }
}
