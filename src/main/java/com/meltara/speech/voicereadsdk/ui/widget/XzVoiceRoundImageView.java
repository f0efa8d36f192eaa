/*
 * Shows an image clipped to a rounded rectangle, with an optional rounded border drawn over it.
 * Radius, border width and border color come from XML attributes read once in the constructor,
 * defaulting to 0, 0 and white. Each draw clips the canvas to the rounded shape and lets ImageView
 * draw the picture inside. It then strokes the border inset by half its width, so the whole line
 * stays within the view.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.R;

@SuppressLint("AppCompatCustomView")
public class XzVoiceRoundImageView extends ImageView {

    public float cornerRadius;
    public float strokeWidth;
    public int strokeColor;
    /**
     * Eight values, an x and a y radius for each of the four corners, all set to the same clip
     * radius.
     */
    public float[] cornerRadii;

    public XzVoiceRoundImageView(Context context) {
        this(context, null);
    }

    public XzVoiceRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XzVoiceRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XlxVoiceRoundImageView);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.XlxVoiceRoundImageView_xlx_voice_round, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.XlxVoiceRoundImageView_xlx_voice_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.XlxVoiceRoundImageView_xlx_voice_strokeColor, Color.WHITE);
        typedArray.recycle();

        // 算出圆角参数
        float borderRadius = strokeWidth/2 + cornerRadius;
        // The clip radius adds half the stroke width. With cornerRadius 10 and strokeWidth 4 it is
        // 12, which matches the outer edge of a border drawn with radius 10 on a rect inset by 2.
        cornerRadii = new float[]{borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius};
    }

    @Override
    public void onDraw(Canvas canvas) {

        Path path = new Path();

        // 获取参数
        int width = getWidth();
        int height = getHeight();

        // 计算裁剪路径（添加圆角）
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        // The clip also applies to the border drawn later, so anything outside the rounded outline
        // is cut off, including stroke pixels at the corners.
        canvas.clipPath(path);

        // 绘制原图,paint用不上
        super.onDraw(canvas);

        // 绘制边框
        if (strokeWidth > 0) {
            float radius = strokeWidth/2;
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // A stroke is centered on its path, so an inset of half the width puts its outer edge
            // on the view bounds. Width 4 on a 100x100 view strokes the rect from 2 to 98.
            rectF = new RectF(radius, radius,width - radius, height - radius);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }
}
