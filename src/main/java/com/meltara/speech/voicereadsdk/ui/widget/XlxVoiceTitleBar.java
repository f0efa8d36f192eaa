/*
 * Joins a CountDownCloseImg icon and a title TextView into one bar inflated from a layout. The
 * constructor reads the title text and the close image attribute, falling back to a default
 * drawable, and shows the close image at once. The setters then change the title, its color, the
 * icon's visibility and its click handler.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

/**
 * 描述：返回按钮-和计时关闭-默认的标题-标题文本组合的控件
 */

public class XlxVoiceTitleBar extends FrameLayout {

    public TextView titleView;
    public CountDownCloseImg backIcon;

    public XlxVoiceTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public XlxVoiceTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XlxVoiceTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context).inflate(R.layout.xlx_voice_layout_title_bar, this, false);
        addView(root,0);

        // The lookups run on this view after root is attached, so they find the inflated children.
        titleView = findViewById(R.id.xlx_voice_tv_title);
        backIcon = findViewById(R.id.xlx_voice_icon_back);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XlxVoiceTitleBar);
        String title = typedArray.getString(R.styleable.XlxVoiceTitleBar_xlx_voice_tb_title);
        // Falls back to xlx_voice_web_close when the attribute is not set.
        int backIconResId = typedArray.getResourceId(R.styleable.XlxVoiceTitleBar_xlx_voice_close_image, R.drawable.xlx_voice_web_close);

        // The attribute only chooses the drawable; the color value passed with it is always the
        // fixed #333333.
        backIcon.updateCloseImage(backIconResId, Color.parseColor("#333333"));
        backIcon.showCloseImage();

        titleView.setText(title);
        // Sets the title to selected and focusable. A TextView scrolls a marquee only while
        // selected or focused, if its layout asks for one.
        titleView.setSelected(true);
        titleView.setFocusable(true);

        // Recycled only after both attributes have been read.
        typedArray.recycle();
    }

    /**
     * Returns the live icon view itself, so whatever callers do to it shows in the bar.
     */
    public CountDownCloseImg getCountDown() {
        return backIcon;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setBackIconVisibility(int visibility) {
        backIcon.setVisibility(visibility);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
