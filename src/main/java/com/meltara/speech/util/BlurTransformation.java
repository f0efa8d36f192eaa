/*
 * A Glide transformation that center-crops an image to the requested size, then blurs a shrunken
 * copy with RenderScript's intrinsic blur. The bitmap it returns is the small blurred copy, not
 * one of the requested size, so the view scales it up when drawing.
 */
package com.meltara.speech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {
    public Context context;
    public final float radius;

    public BlurTransformation(Context context, float radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 400x300 request is cropped to 400x300 and then blurred at 60x45 pixels; the
        // int casts truncate any fraction.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // Blur a downscaled copy to keep the RenderScript pass cheap
        return blurBitmap(bitmap, (int) (outWidth * 0.15), (int) (outHeight * 0.15), context, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    private static Bitmap blurBitmap(Bitmap bitmap, int w, int h, Context context, float radius) {
        // Filtering is off, so the shrink samples nearest pixels. The output bitmap copies the
        // input's size and config and receives the blur result.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // setRadius exists only from API 17, and ScriptIntrinsicBlur accepts radii above 0 up to
        // 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blurScript.setRadius(radius);
        }
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Every call creates and destroys its own RenderScript context, script and allocations.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }

}
