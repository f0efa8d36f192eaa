/*
 * Draws a `TextView` with a straight diagonal line across its whole box, running from the lower
 * left to the upper right, on top of the text. The line uses its own `Paint`. Each constructor
 * sets that paint to a translucent white, one dp wide. Afterwards `setTextColor(int)` keeps the
 * line colour equal to the text colour.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

@SuppressLint("AppCompatCustomView")
public class BevelUnderlineTextView extends TextView {

    /**
     * Shared by `initPaint`, `setTextColor` and `onDraw`. Its colour is whatever was set last.
     */
    public Paint paint = new Paint();

    public BevelUnderlineTextView(Context context) {
        super(context);
        initPaint();
    }

    public BevelUnderlineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BevelUnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The line follows the text colour only through this `int` overload. Until it is called,
        // the line keeps the translucent white that `initPaint` sets.
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first, so the line is painted over the glyphs. The insets are read
        // from resources on every draw.
        super.onDraw(canvas);

        // The line starts dp5 above the bottom on the left and ends dp6 below the top on the
        // right.
        int topInset = getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_6);
        int bottomInset = getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_5);
        canvas.drawLine(0,  getHeight() - bottomInset,  getWidth(),topInset,paint);
    }

    public final void initPaint(){
        paint.setAntiAlias(true);
        // This runs after the superclass constructor, so it replaces any colour applied while the
        // view was built.
        paint.setColor(Color.parseColor("#CCFFFFFF"));
        paint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_1));
    }
}
