/*
 * Draws concentric circles that grow outward from the centre of the view, redrawing itself every
 * frame while `running` is true. Each `Ripple` holds a radius and an alpha. On every draw, each
 * ripple is painted, moved outward by `speed` pixels, faded if `alphaEnabled` is set, and dropped
 * once it passes half the width. A new ripple starts at `initWidth` whenever the newest one has
 * moved more than `density` pixels past that start. Colour, speed, spacing, fill and start radius
 * come from XML attributes in the constructor, and `init` applies them.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleView extends View {

    public float width = 0.0F;
    public float height = 0.0F;
    public Paint paint = new Paint();
    /**
     * When false, `onDraw` paints nothing and stops calling `invalidate`, so the animation stops.
     */
    public boolean running = true;

    //init
    public int color; //Color
    public float speed; //Speed
    /**
     * Given in dp, but `init` converts it to pixels in place. Running `init` again would convert
     * it a second time.
     */
    public int density; //Translucent "white space" between circles
    public boolean fill; // is ripple filled with on solid color or not
    public boolean alphaEnabled; // is ripple alpha enabled
    public float initWidth = 0.0F;  // default inner circle radius
    public List<Ripple> ripples = new ArrayList<>();

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.XlxVoiceRippleView);

        color = typedArray.getColor(R.styleable.XlxVoiceRippleView_xlx_voice_cColor, Color.BLUE);
        speed = typedArray.getFloat(R.styleable.XlxVoiceRippleView_xlx_voice_cSpeed, 1f);
        density = typedArray.getInt(R.styleable.XlxVoiceRippleView_xlx_voice_cDensity, 10);
        fill = typedArray.getBoolean(R.styleable.XlxVoiceRippleView_xlx_voice_cIsFill, false);
        alphaEnabled = typedArray.getBoolean(R.styleable.XlxVoiceRippleView_xlx_voice_cIsAlpha, false);
        // Read as a plain float in pixels, not as a dimension. Only the default goes through
        // `dpToPx`.
        initWidth = typedArray.getFloat(R.styleable.XlxVoiceRippleView_xlx_voice_cInitWidth, dpToPx(60));

        typedArray.recycle();

        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than `EXACTLY`, including `AT_MOST`, gets 120 dp whatever the parent
        // allows.
        if (modeW != MeasureSpec.EXACTLY) {
            width = dpToPx(120);
        } else {
            width = sizeW;
        }
        if (modeH != MeasureSpec.EXACTLY) {
            height = dpToPx(120);
        } else {
            height = sizeH;
        }
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            canvas.save();
            Iterator<Ripple> iter = ripples.iterator(); // Must use iterator, or will get ConcurrentModificationException
            while (iter.hasNext()) {
                Ripple ripple = iter.next();
                // set alpha
                paint.setAlpha(ripple.alpha);
                // Each ripple is drawn before the removal check, so a ripple just past the edge is
                // drawn once more before it is removed.
                canvas.drawCircle(width / 2, height / 2, ripple.radius - paint.getStrokeWidth(), paint);
                // The bound uses the width only. In a view taller than it is wide, rings are
                // dropped before they reach the top and bottom edges.
                if (ripple.radius > width / 2) {
                    iter.remove();
                    continue;
                }
                // set alpha
                if (alphaEnabled){
                    // Alpha falls linearly from 255 at the centre to 0 at the edge. For example,
                    // with a width of 240 px and a radius of 60, the result is 255 − 60 × 2.125 =
                    // 127.5, which truncates to 127. The new value is used on the next frame.
                    ripple.alpha = (int) (255 - ripple.radius * (255 / (width / 2)));
                }
                // spread speed
                ripple.radius += speed;
            }
            if (ripples.size() > 0) {
                // add ripple
                if (ripples.get(ripples.size() - 1).radius > initWidth + density) {
                    ripples.add(new Ripple(initWidth, 255));
                }
            }
            // Calling `invalidate` from inside `onDraw` schedules the next frame, which keeps the
            // animation running continuously.
            invalidate();
            canvas.restore();
        }
    }

    /**
     * Initialize
     */
    public final void init() {
        paint.setColor(color);
        paint.setStrokeWidth(1);
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        ripples.add(new Ripple(initWidth, 255));
        // The first ring is already added at full alpha, so drawing starts with one ring at
        // `initWidth`.
        density = dpToPx(density);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Convert dp to px
     *
     * @param dpValue DP
     * @return PX value
     */
    public final int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Ripple
     * <ul>
     * <li><b>radius</b> - Circle Radius</li>
     * <li><b>alpha</b> - Circle Alpha, 0 <= alpha <= 255</li>
     * </ul>
     */
    public class Ripple {
        public float radius;
        public int alpha;

        public Ripple(float radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
