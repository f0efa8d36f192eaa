/*
 * Declares the image-loading calls the SDK makes, so an integrator can back them with their own
 * image library: plain loads from a URL or resource into an ImageView, blurred loads, a load with
 * an error image, a GIF load and a URL load with no target.
 */
package com.meltara.speech.voicereadsdk.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * 图片加载配置类，如果有需要，集成方可以自己将图片加载库替换为自己项目中使用的库
 */
public interface IVoiceImageLoad {

    void loadBlurImage(Context context, String url, float blurFactor, ImageView target);

    void loadBlurImage(Context context, int resourceId, float blurFactor, ImageView target);

    void loadImage(Context context, int resId, ImageView target);

    void loadImage(Context context, String url, ImageView target);

    void loadImage(Context context, String url, ImageView target, int errorResId);
    void loadGifImage(Context context,@DrawableRes int resId, ImageView target);
    void loadImage(Context context, String url);
}
