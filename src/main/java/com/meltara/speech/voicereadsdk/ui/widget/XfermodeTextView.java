/*
 * Highlights a TextView's text piece by piece by filling rectangles with one color, and SRC_IN
 * blending keeps that color only where text pixels already exist. Callers fill segments and call
 * playSegments. Each segment runs one ValueAnimator that sweeps animatedRight from the rect's left
 * edge to its right edge. onDraw paints every finished segment in full and the current one up to
 * animatedRight. When an animation ends, its end callback starts the next segment until the list
 * runs out, then calls the finish listener. running starts false and nothing in this class sets
 * it, so callers must switch it on before anything is drawn.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按段逐步高亮文字的控件，使用Xfermode的SRC_IN模式混合颜色
 */
@SuppressLint("AppCompatCustomView")
public class XfermodeTextView extends TextView {

    public Paint paint;

    public ValueAnimator animator;

    /**
     * Index of the segment being swept. onDraw treats every index below it as complete and reads
     * segments at this index, so it must stay a valid index while running is true.
     */
    public int currentIndex = 0;

    /**
     * Pixel x the current segment is drawn up to, written by the animator's update listener.
     */
    public int animatedRight = 0;

    public boolean running = false;

    /**
     * Milliseconds per duration unit: a segment with durationUnits 3 animates for 3 * 300 = 900
     * ms.
     */
    public int unitDuration = 300;

    public List<Segment> segments = new ArrayList<>();

    public XfermodeTextView(Context context) {
        this(context, null);
    }

    public XfermodeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XfermodeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();

        //设置当前的绘制模式为SOFTWARE模式，否则无法达到预期效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //混合背景颜色
        paint.setColor(Color.parseColor("#FFEA5B"));
        // SRC_IN keeps the paint color only where the destination, the text drawn by super.onDraw,
        // is opaque, so the rectangles tint the glyphs without covering the background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first so that it is the destination the highlight blends into.
        super.onDraw(canvas);

        if (!running){
            return;
        }

        //画出已经完成进度的块
        if (currentIndex > 0){
            for (int i = 0; i < currentIndex; i++) {
                Rect rect = segments.get(i).rect;
                canvas.drawRect(rect, paint);
            }
        }

        Segment segment = segments.get(currentIndex);

        //当前进度块，只画出占总进度的百分比
        Rect rect = new Rect(segment.rect);
        // Clips the current segment at the animated edge: a rect spanning 0..200 with
        // animatedRight 80 paints only 0..80.
        rect.right = animatedRight;
        canvas.drawRect(rect, paint);
    }

    public void playSegments() {

        if (segments.isEmpty()){
            return;
        }

        // 获取当前进度
        Segment currentSegment = segments.get(currentIndex);
        // currentIndex becomes the segment's nextIndex before the animation starts, so the end
        // callback's increment counts from that value. Example: if segment 0 has nextIndex 0, the
        // end callback moves to 1 and plays segment 1.
        currentIndex = currentSegment.nextIndex;

        // 设置动画
        animator = ValueAnimator.ofInt(currentSegment.rect.left, currentSegment.rect.right);
        // The duration is durationUnits times unitDuration, computed as an int and widened to long
        // by setDuration.
        animator.setDuration(currentSegment.durationUnits * unitDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int right = (Integer) animation.getAnimatedValue();
                // Redraws only when the pixel value changes, which skips repeated frames.
                // postInvalidate can be called from any thread.
                if (animatedRight != right) {
                    animatedRight = right;
                    postInvalidate();
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If a segment follows currentIndex, the partial edge is reset to 0 and playback
                // recurses; otherwise the chain ends and the optional listener is told once.
                if (segments.size() > currentIndex + 1) {
                    animatedRight = 0;
                    currentIndex++;
                    //继续播放下一段小动画
                    playSegments();
                }else {
                    if (listener != null){
                        //全部播放完成
                        listener.onFinish();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public class Segment {

        /**
         * 指定当前绘制的位置的Rect
         */
        public Rect rect;

        /**
         * 开始播放当前段时切换到的段下标
         */
        public int nextIndex;

        /**
         * 每个小动画的时长（单位时长为unitDuration毫秒）
         */
        public int durationUnits;

        public Segment(Rect rect, int nextIndex, int durationUnits) {
            this.rect = rect;
            this.nextIndex = nextIndex;
            this.durationUnits = durationUnits;
        }
    }

    //动画全部播放完成的回调
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Optional. It is called when the last segment's animation ends, and not after
     * onDetachedFromWindow has removed the animator's listeners.
     */
    public OnFinishListener listener = null;

    @Override
    public void onDetachedFromWindow() {
        // Stops the segment chain so it no longer redraws a detached view. The listeners go first,
        // because cancel still fires onAnimationEnd, which would start the next segment or report
        // the finish.
        if (null != animator) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
