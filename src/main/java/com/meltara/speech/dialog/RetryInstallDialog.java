/*
 * Non-cancelable dialog that offers to install an advertised app again. The constructor gets an
 * AppInstallManager for the ad's id, log id and package, keeps it monitoring, fills the icon, name
 * and description from RetryInstallResult, and wires close and action buttons that each report a
 * click with the ad id. onCreate reports a page view with landingretain_type 0. The action button
 * also tries the install when the download has finished.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.analytics.EventReporter;
import com.meltara.speech.util.AppInstallManager;
import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.ThrottledClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RetryInstallDialog extends BaseDialog {

    public final AppInstallManager installManager;

    /**
     * Kept so onCreate can read the ad id for its page-view event.
     */
    public RetryInstallResult advertResult;

    public RetryInstallDialog(@NonNull Context context, RetryInstallResult result) {
        super(context, R.style.xlx_voice_dialog);
        // The back key and outside touches do nothing, so only the close and action buttons can
        // dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        advertResult = result;
        installManager = AppInstallManager.getInstance(context,
                String.valueOf(result.getAdId()),
                String.valueOf(result.getLogId()),
                result.getPackageName());
        installManager.setKeepMonitoring(true);

        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_speech_retry_install, null));

        ImageView icon = findViewById(R.id.xlx_voice_dialog_icon_iv);
        TextView name = findViewById(R.id.xlx_voice_dialog_app_name_tv);
        TextView shortDesc = findViewById(R.id.xlx_voice_dialog_app_desc_tv);
        View close = findViewById(R.id.xlx_voice_dialog_close_tv);
        TextView action = findViewById(R.id.xlx_voice_dialog_action_button);

        // The logo loads through the shared image loader, while the name and description are set
        // directly.
        ImageLoaderProvider.loadImage(context, result.getSponsorLogo(), icon);
        name.setText(result.getSponsorName());
        shortDesc.setText(result.getAdvertDetail());

        close.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                EventReporter.reportWithData(
                        "landingretain_quit_click",
                        Collections.singletonMap("adId",result.getAdId())
                );
                dismiss();
            }
        });
        action.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                EventReporter.reportWithData(
                        "landingretain_landing_click",
                        Collections.singletonMap("adId",result.getAdId())
                );
                // Download not finished: dismiss without installing. Finished and install()
                // returns true: dismiss. Finished and install() returns false: the dialog stays
                // open so the user can press again.
                if (!installManager.isDownloadComplete() || installManager.install()){
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dialog.onCreate runs on the first show, so the page view is reported once for each
        // dialog object.
        super.onCreate(savedInstanceState);
        Map<String,Object> map = new HashMap<>();
        map.put("landingretain_type",0);
        // The same ad id as the click events, so the view and click reports can be matched.
        map.put("adId",advertResult.getAdId());
        EventReporter.reportWithData("landingretain_page_view",map);
    }

    @Override
    public void dismiss() {
        // Only calls the base dismiss.
        super.dismiss();
    }
}
