package com.meltara.speech.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.voicereadsdk.R;

import java.util.WeakHashMap;

/**
 * Full-window loading dialog with an animated image. Outside taps and back presses do not close
 * it.
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Holds one dialog per Context. The dialog holds its context, so the weak key alone would
     * never let an entry go; dismiss drops it.
     */
    public static final WeakHashMap<Context, LoadingDialog> instances = new WeakHashMap<>();

    /**
     * Returns the cached dialog for this context, creating and caching it when there is none.
     */
    public static LoadingDialog getInstance(Context context) {
        LoadingDialog dialog = instances.get(context);
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            instances.put(context, dialog);
        }
        return dialog;
    }

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_loading, null);
        // MATCH_PARENT makes the loading layout fill the dialog window.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView mLoadingImg = findViewById(R.id.xlx_voice_loading_img);
        TextView mLoadingText = findViewById(R.id.xlx_voice_loading_text);

        ImageLoaderProvider.loadGif(context, R.drawable.xlx_voice_refresh_animation, mLoadingImg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instances.values().remove(this);
    }
}
