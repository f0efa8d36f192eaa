/*
 * Stand-in of the speech engine, written for this project: the engine itself is not served by
 * any registry, so this file gives the SDK the members it uses, with a simple behaviour.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the engines. Only "asr" (speech recognition) is known; other names give null.
 *
 * <p>The recognizer does not listen to a microphone: the text it "hears" is read, when the
 * recording stops, from the system property {@link #TEXT_PROPERTY} (a test or a command line
 * sets it). With a text, "asr.stop" is answered by "asr.partial" (final_result with that text),
 * then "asr.finish" without error; with no text, by "asr.finish" with sub_error 3101 (no valid
 * audio). With the system property {@link #ERROR_PROPERTY} set to a number, "asr.stop" is answered
 * by "asr.finish" with that sub_error instead. "asr.cancel" ends the recording without any answer.
 * Answers are posted on the main looper, so callers get them asynchronously, as from a real engine.
 */
public class EventManagerFactory {

    /** System property that holds the text the recognizer "hears". */
    public static final String TEXT_PROPERTY = "speech.stub.text";
    /** System property that holds the sub_error the recognizer fails with, if any. */
    public static final String ERROR_PROPERTY = "speech.stub.error";

    public static EventManager create(Context context, String name) {
        if ("asr".equals(name)) {
            return new AsrEventManager();
        }
        return null;
    }

    static class AsrEventManager implements EventManager {

        /** 16 kHz, 16 bit, mono: bytes of PCM per millisecond. */
        private static final int PCM_BYTES_PER_MS = 32;
        /** The silent PCM written to outfile is kept small: at most 10 seconds. */
        private static final long MAX_PCM_MS = 10_000L;

        private final List<EventListener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        private boolean recording;
        private long recordStart;
        private String outFile;

        @Override
        public synchronized void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public synchronized void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if (name == null) {
                return;
            }
            switch (name) {
                case "asr.start":
                    start(params);
                    break;
                case "asr.stop":
                    stop();
                    break;
                case "asr.cancel":
                    synchronized (this) {
                        recording = false;
                    }
                    break;
                default:
                    break;
            }
        }

        private void start(String params) {
            String file = null;
            if (!TextUtils.isEmpty(params)) {
                try {
                    file = new JSONObject(params).optString("outfile", null);
                } catch (JSONException ignored) {
                }
            }
            synchronized (this) {
                recording = true;
                recordStart = System.currentTimeMillis();
                outFile = TextUtils.isEmpty(file) ? null : file;
            }
        }

        private void stop() {
            long heldMs;
            String file;
            synchronized (this) {
                if (!recording) {
                    return;
                }
                recording = false;
                heldMs = System.currentTimeMillis() - recordStart;
                file = outFile;
            }
            if (file != null) {
                writeSilence(file, Math.max(0L, Math.min(heldMs, MAX_PCM_MS)));
            }
            // This stub posts no asr.ready, asr.begin, asr.end or asr.exit events, though a real
            // engine sends these around a recording, so a listener that waits for them never gets
            // them.
            String text = System.getProperty(TEXT_PROPERTY);
            String error = System.getProperty(ERROR_PROPERTY);
            try {
                if (!TextUtils.isEmpty(error)) {
                    JSONObject finish = new JSONObject();
                    finish.put("error", 2);
                    finish.put("sub_error", Integer.parseInt(error));
                    post("asr.finish", finish.toString());
                } else if (TextUtils.isEmpty(text)) {
                    JSONObject finish = new JSONObject();
                    finish.put("error", 3);
                    finish.put("sub_error", 3101);
                    post("asr.finish", finish.toString());
                } else {
                    // A real engine's final asr.partial also carries a results_recognition array
                    // of candidates, but this stub sends only result_type and best_result, so code
                    // that reads that array finds nothing.
                    JSONObject partial = new JSONObject();
                    partial.put("result_type", "final_result");
                    partial.put("best_result", text);
                    post("asr.partial", partial.toString());
                    JSONObject finish = new JSONObject();
                    finish.put("error", 0);
                    finish.put("sub_error", 0);
                    post("asr.finish", finish.toString());
                }
            } catch (JSONException ignored) {
            }
        }

        /** Writes the "recording": silent PCM as long as the button was held. */
        private static void writeSilence(String file, long ms) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // A real engine saves the audio it captured to outfile, but this stub writes only
                // zeros: holding for 2 s gives 2000 × 32 = 64,000 bytes.
                out.write(new byte[(int) (ms * PCM_BYTES_PER_MS)]);
            } catch (IOException ignored) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private void post(final String name, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<EventListener> copy;
                    synchronized (AsrEventManager.this) {
                        copy = new ArrayList<>(listeners);
                    }
                    for (EventListener listener : copy) {
                        listener.onEvent(name, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
