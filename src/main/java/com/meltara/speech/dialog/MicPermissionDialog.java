/*
 * Builds a non-cancelable microphone permission prompt. show creates the dialog and fills the
 * title, tip and both button labels from a MicPermission, or from built-in defaults when it is
 * null. It wires confirm to request RECORD_AUDIO and returns the dialog without showing it, so the
 * caller must call show() on it. The constructor finds the views but defers setContentView to
 * onCreate. Each button runs its ButtonListener when one is set and otherwise just dismisses.
 */
package com.meltara.speech.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MicPermission;

public class MicPermissionDialog extends BaseDialog {

    public static int shownCount;

    /**
     * Receives the dialog so a handler can dismiss it. Once a listener is set, the button no
     * longer dismisses on its own.
     */
    public interface ButtonListener {
        void onAction(MicPermissionDialog dialog);
    }

    public ViewGroup contentView;
    public TextView titleView;
    public TextView tipView;
    public TextView confirmView;
    public TextView cancelView;

    public ButtonListener confirmListener;
    public ButtonListener cancelListener;


    public static MicPermissionDialog show(Activity activity, MicPermission result) {
        if (result == null) {
            result = new MicPermission("麦克风授权",
                    "麦克风未授权，不能朗读语音红包 获取奖励，快去授权吧！",
                    "快去授权",
                    "不授权，不要奖励");
        }
        MicPermissionDialog dialog = new MicPermissionDialog(activity);
        String title = result.getTitle();
        if (dialog.titleView != null) {
            dialog.titleView.setText(title);
        }
        String tip = result.getTip();
        if (dialog.tipView != null) {
            dialog.tipView.setText(tip);
        }
        String btn = result.getBtn();
        if (dialog.confirmView != null) {
            dialog.confirmView.setText(btn);
        }
        String cancelBtn = result.getCancelBtn();
        if (dialog.cancelView != null) {
            dialog.cancelView.setText(cancelBtn);
        }
        dialog.confirmListener = new ButtonListener() {
            @Override
            public void onAction(MicPermissionDialog permissionDialog) {
                // Request code 1 is the code the activity gets back in onRequestPermissionsResult.
                // The dialog closes right after asking, without waiting for the answer.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                permissionDialog.dismiss();
            }
        };
        return dialog;
    }

    public MicPermissionDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xlx_voice_dialog_alert, null);
        titleView = contentView.findViewById(R.id.xlx_voice_tv_title);
        tipView = contentView.findViewById(R.id.xlx_voice_tv_content);
        confirmView = contentView.findViewById(R.id.xlx_voice_tv_confirm);
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onAction(MicPermissionDialog.this);
            } else {
                dismiss();
            }
        });
        cancelView = contentView.findViewById(R.id.xlx_voice_tv_cancel);
        cancelView.getPaint().setAntiAlias(true);
        // The underline flag is OR-ed into the existing flags, so the anti-alias flag set on the
        // line before is kept.
        cancelView.getPaint().setFlags(cancelView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onAction(MicPermissionDialog.this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views found in the constructor, holding whatever text show put in them, are the ones
        // placed as content here.
        setContentView(contentView);
    }
}
