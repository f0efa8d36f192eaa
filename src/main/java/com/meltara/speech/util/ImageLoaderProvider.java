/*
 * Lazily creates one GlideImageLoader as the SDK's image loader and offers static shortcuts for a
 * GIF and a URL load.
 */
package com.meltara.speech.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.utils.IVoiceImageLoad;

public class ImageLoaderProvider {
    public static IVoiceImageLoad imageLoader;

    /**
     * Double-checked creation, locked on the interface's class object. The field is public, so
     * another loader can be assigned, and getInstance then returns it instead of creating one.
     */
    public static IVoiceImageLoad getInstance(){
        if(imageLoader == null){
            synchronized (IVoiceImageLoad.class){
                if(imageLoader == null){
                    imageLoader = new GlideImageLoader();
                }
            }
        }
        return imageLoader;
    }

    public static void loadGif(Context context, @DrawableRes int resId, ImageView iv){
        getInstance().loadGifImage(context, resId, iv);
    }

    public static void loadImage(Context context, String url, ImageView view){
        getInstance().loadImage(context, url, view);
    }
}
