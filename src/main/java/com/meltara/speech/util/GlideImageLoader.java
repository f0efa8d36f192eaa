/*
 * Implements the SDK's image loading interface with Glide. Each method first skips contexts that
 * can't host a request and, for URL loads, empty URLs. It then loads a GIF, URL or resource into
 * an ImageView, optionally blurred through BlurTransformation, or warms Glide's cache. Glide.with
 * rejects a destroyed Activity, which is why isContextValid guards every entry point.
 */
package com.meltara.speech.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

public class GlideImageLoader implements IVoiceImageLoad {

    @Override
    public void loadGifImage(Context context, int resId, ImageView iv) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .asGif()
                .load(resId)
                .apply(options)
                .into(iv);
    }

    @Override
    public void loadImage(Context context, String url, ImageView view, int placeholder) {
        if (!isContextValid(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .fitCenter()
                .dontAnimate();


        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .load(url)
                .apply(options)
                .into(view);
    }

    @Override
    public void loadImage(Context context, String url, ImageView view) {
        if (!isContextValid(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .dontAnimate();

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    @Override
    public void loadImage(Context context, int resId, ImageView view) {
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .dontAnimate();

        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(view);
    }

    @Override
    public void loadBlurImage(Context context, String url, float radius, ImageView view) {
        if (!isContextValid(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, radius)))
                .dontAnimate();

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    @Override
    public void loadBlurImage(Context context, int resId, float radius, ImageView view) {
        if (!isContextValid(context)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, radius)))
                .dontAnimate();

        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(view);
    }

    @Override
    public void loadImage(Context context, String url) {
        if (!isContextValid(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Preloads the bitmap into Glide's cache; the result itself is not used
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                    }
                });
    }

    /**
     * A non-Activity context, such as the application context, always passes; an Activity fails
     * once it is finishing or destroyed. Activity.isDestroyed is an API 17 method.
     */
    public final boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return false;
            }

            if (activity.isFinishing()) {
                return false;
            }
        }

        return true;
    }

}
