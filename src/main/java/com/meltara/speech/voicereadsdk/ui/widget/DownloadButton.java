/*
 * Combines a background image, a progress bar and a centred label into one button. It has two
 * display modes, switched by the last method called: `setProgress` hides the image and shows the
 * bar with a percent label, and `setText` hides the bar and shows the image with free text.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

public class DownloadButton extends FrameLayout {

    public ImageView bgImage;
    public TextView downloadText;
    public ProgressBar progressBar;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.xlx_voice_layout_download_button, this, true);

        bgImage = findViewById(R.id.xlx_voice_iv_download_bg);
        progressBar = findViewById(R.id.xlx_voice_pr_download);
        downloadText = findViewById(R.id.xlx_voice_tv_download);
    }

    public void setProgress(int progress) {
        // 下载进度
        progressBar.setVisibility(VISIBLE);
        bgImage.setVisibility(INVISIBLE);
        // For example, a progress of 42 shows "42%". The bar receives the same raw number, so how
        // full it looks depends on its max.
        downloadText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    public void setText(String text) {
        // The bar is made invisible rather than gone, so it keeps its space in the layout.
        progressBar.setVisibility(INVISIBLE);
        bgImage.setVisibility(VISIBLE);
        downloadText.setText(text);
    }
}
