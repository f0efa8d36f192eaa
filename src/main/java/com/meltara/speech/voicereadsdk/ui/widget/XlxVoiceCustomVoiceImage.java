/*
 * Builds a hold-to-talk microphone button from one of two inflated layouts and turns press and
 * release into recording callbacks. A press checks the record-audio permission, then notifies
 * recordListener followed by each entry of listeners, shows a decoration animation, stops the
 * ripple and plays a start sound from assets. A release or cancel during recording switches to a
 * parsing animation, reports the stop and disables the control, which stays locked until
 * enableAndReset or setEnabled(true). The recording flag links the two touch phases, so a release
 * with no started recording does nothing.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltara.speech.util.ImageLoaderProvider;
import com.meltara.speech.util.PermissionChecker;
import com.meltara.speech.voicereadsdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 按住录音的语音按钮控件
 */

public class XlxVoiceCustomVoiceImage extends FrameLayout {

    public ImageView voiceButton;

    public ImageView parseImage;

    public Context context;

    public FrameLayout buttonLayout;
    public ImageView animationImage;
    public ImageView decorationImage;

    public RippleView rippleView;

    /**
     * Primary listener. While it is null a press never starts recording, and the permission-denied
     * callbacks are skipped as well.
     */
    public RecordListener recordListener;

    /**
     * Secondary listeners, notified after recordListener for each event. initViews empties the
     * list.
     */
    public List<RecordListener> listeners = new ArrayList<>();

    /**
     * Read from the xlx_voice_big_view attribute before initViews runs, because it chooses which
     * layout gets inflated.
     */
    public boolean bigStyle = false;

    public XlxVoiceCustomVoiceImage(@NonNull Context context) {
        this(context, null);
    }

    /**
     * True from a press that started recording until its release. showParsing and reset clear it
     * as well.
     */
    public boolean recording = false;

    public XlxVoiceCustomVoiceImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XlxVoiceCustomVoiceImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XlxVoiceCustomVoiceImage);
        bigStyle = typedArray.getBoolean(R.styleable.XlxVoiceCustomVoiceImage_xlx_voice_big_view, bigStyle);
        typedArray.recycle();

        // Must run after bigStyle is read, since the layout choice depends on it.
        initViews(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards the state to the inner button that owns the touch listener. A disabled view
        // does not call its touch listener, and that is how showParsing and a finished recording
        // lock the control.
        voiceButton.setEnabled(enabled);
    }
    /**
     * 返回录音按钮的布局
     */
    public View getVoiceImageLayout() {
        return buttonLayout;
    }

    /**
     * Makes the same visual switch as a release during recording, but fires no onRecordStop
     * callbacks.
     */
    public void showParsing() {
        decorationImage.setVisibility(INVISIBLE);
        recording = false;
        animationImage.setVisibility(INVISIBLE);
        parseImage.setVisibility(VISIBLE);
        ImageLoaderProvider.getInstance().loadGifImage(context, R.drawable.xlx_voice_detail_voice_btn_image_animation_dialog, parseImage);
        setEnabled(false);
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    public void enableAndReset() {
        setEnabled(true);
        reset();
    }

    /**
     * Notifies every listener with onReset first, then hides the animation views and lets the
     * ripple run again. It does not re-enable the button; enableAndReset adds that.
     */
    public void reset() {

        if (recordListener != null) {
            recordListener.onReset();
        }

        for (RecordListener listener : listeners) {
            listener.onReset();
        }

        recording = false;
        animationImage.setVisibility(GONE);
        parseImage.setVisibility(INVISIBLE);
        decorationImage.setVisibility(GONE);
        rippleView.running = true;
        rippleView.invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews(Context context) {

        View root;

        if (bigStyle) {
            // Inflates with this view as parent so the layout params resolve against it, while
            // attachToRoot false leaves the attaching to addView below.
            root = LayoutInflater.from(context).inflate(R.layout.xlx_voice_weight_big_voice_btn_layout, this,false);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.xlx_voice_weight_voice_btn_layout, this,false);
        }

        animationImage = root.findViewById(R.id.xlx_voice_detail_voice_btn_animation);
        decorationImage = root.findViewById(R.id.xlx_voice_detail_voice_decoration_animation);
        buttonLayout = root.findViewById(R.id.xlx_voice_detail_voice_btn_layout);
        rippleView = root.findViewById(R.id.xlx_voice_detail_voice_ripple);
        voiceButton = root.findViewById(R.id.xlx_voice_detail_voice_btn);
        parseImage = root.findViewById(R.id.xlx_voice_iv_voice_parse);
        addView(root);
        listeners.clear();

        voiceButton.setClickable(true);
        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // When the permission is missing, only the denial callbacks fire and
                        // recording does not start. This branch also requires recordListener to be
                        // set.
                        if (!PermissionChecker.hasPermission("android.permission.RECORD_AUDIO") && recordListener != null){
                            recordListener.onPermissionDenied();
                            for (RecordListener listener : listeners) {
                                listener.onPermissionDenied();
                            }
                            break;
                        }

                        if (recordListener != null) {

                            Context context = getContext();
                            boolean isMicrophoneUsed = false;
                            // getActiveRecordingConfigurations exists from API 24, so on older
                            // versions isMicrophoneUsed stays false. The result only goes to the
                            // log and never blocks the start.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                for (AudioRecordingConfiguration configuration : manager.getActiveRecordingConfigurations()) {
                                    if (configuration.getClientAudioSource() == MediaRecorder.AudioSource.MIC) {
                                        isMicrophoneUsed = true;
                                        break;
                                    }
                                }
                            }
                            Log.e("MyLogger", isMicrophoneUsed ? "麦克风被占用" : "麦克风未被占用");

                            recordListener.onRecordStart();
                            for (RecordListener listener : listeners) {
                                listener.onRecordStart();
                            }
                            recording = true;
                            // Stops the ripple for the duration of the recording; reset turns it
                            // back on.
                            rippleView.running = false;
                            // Plays the start cue from assets. If it fails to open, the stack
                            // trace is printed and recording still counts as started. The player
                            // is released once the cue ends, or at once if it fails.
                            MediaPlayer player = new MediaPlayer();
                            player.setOnCompletionListener(MediaPlayer::release);
                            AssetManager assetManager = getResources().getAssets();
                            try {
                                AssetFileDescriptor afd = assetManager.openFd("start_record_voice.mp3");
                                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                // The caller may close the asset descriptor once setDataSource
                                // returns. prepare is synchronous, so start can follow it
                                // directly.
                                afd.close();
                                player.prepare();
                                player.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                player.release();
                            }

                            //显示录音装饰动画
                            decorationImage.setVisibility(VISIBLE);
                            ImageLoaderProvider.getInstance().loadGifImage(XlxVoiceCustomVoiceImage.this.context, R.drawable.xlx_voice_detail_voice_decoration_animation_dialog, decorationImage);
                        }

                        // Stops parents such as scroll containers from taking the gesture while
                        // the button is held. It is released again on up or cancel.
                        requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        // Acts only for a press that actually started recording, so a release
                        // after a permission denial changes nothing.
                        if (recordListener != null && recording) {
                            Log.i("MyLogger", "stopRecord");
                            decorationImage.setVisibility(INVISIBLE);
                            recording = false;
                            animationImage.setVisibility(INVISIBLE);
                            parseImage.setVisibility(VISIBLE);
                            ImageLoaderProvider.getInstance().loadGifImage(XlxVoiceCustomVoiceImage.this.context, R.drawable.xlx_voice_detail_voice_btn_image_animation_dialog, parseImage);
                            recordListener.onRecordStop();

                            for (RecordListener listener : listeners) {
                                listener.onRecordStop();
                            }

                            // Locks the button until enableAndReset or setEnabled(true), as
                            // described at setEnabled.
                            setEnabled(false);
                        }

                        requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Consumes every event so this view keeps getting the rest of the gesture after
                // ACTION_DOWN.
                return true;
            }
        });

    }


    public interface RecordListener {

        void onPermissionDenied();

        void onRecordStart();

        void onRecordStop();

        void onReset();

    }
}
