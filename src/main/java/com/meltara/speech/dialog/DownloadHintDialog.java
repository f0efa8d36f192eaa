/*
 * Shows a non-cancelable download prompt for an ad, filled from a SingleAdDetailResult. The ad
 * name, content and icon fill the body, and both button labels come from its landingBackShow, so
 * adResult and landingBackShow must be non-null when the constructor runs. Confirm reports a
 * click, passes the ad to AppInstallManager.handleClick with true and dismisses. Exit reports a
 * click, dismisses and calls finishAll on ActivityStack. A page-view event is sent from onCreate,
 * which Android runs when the dialog is first shown.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.ActivityStack;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

public class DownloadHintDialog extends BaseDialog {

    public ViewGroup rootView;
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView iconView;

    public final SingleAdDetailResult adResult;

    public DownloadHintDialog(@NonNull Context context, AppInstallManager installManager, SingleAdDetailResult adResult) {
        super(context, R.style.xlx_voice_dialog);
        this.adResult = adResult;
        // Back presses and outside touches cannot close it, so the user leaves through one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.xlx_voice_dialog_download_hint, null);
        setContentView(rootView);

        titleView = rootView.findViewById(R.id.xlx_voice_tv_title);
        contentView = rootView.findViewById(R.id.xlx_voice_tv_content);
        confirmView = rootView.findViewById(R.id.xlx_voice_tv_confirm);
        cancelView = rootView.findViewById(R.id.xlx_voice_tv_cancel);
        iconView = rootView.findViewById(R.id.xlx_voice_detail_ad_icon);

        titleView.setText(adResult.adName);
        contentView.setText(adResult.adContent);
        confirmView.setText(adResult.landingBackShow.downloadText);
        ImageLoaderProvider.loadImage(context, adResult.iconUrl, iconView);

        confirmView.setOnClickListener(v -> onDownloadClick(adResult, installManager, v));
        cancelView.setText(adResult.landingBackShow.exitText);
        cancelView.setOnClickListener(v -> onExitClick(adResult, v));
    }

    private void onExitClick(SingleAdDetailResult result, View v) {
        EventReporter.reportWithData("downloadretain_quit_click",
                Collections.singletonMap("adId", result.adId));
        dismiss();
        ActivityStack.InstanceHolder.INSTANCE.finishAll();
    }

    private void onDownloadClick(SingleAdDetailResult result, AppInstallManager installManager, View v) {
        EventReporter.reportWithData("downloadretain_download_click",
                Collections.singletonMap("adId", result.adId));
        // The click is reported before handleClick runs, so it is logged even if the install step
        // throws.
        installManager.handleClick(result, true);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three events in this class carry the same single-entry adId map, so they can be
        // joined by ad.
        EventReporter.reportWithData("downloadretain_page_view",
                Collections.singletonMap("adId", adResult.adId));
    }

}
