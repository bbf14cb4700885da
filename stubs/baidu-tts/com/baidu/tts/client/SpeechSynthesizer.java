/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (the SDK is not served
 * and is native-backed). It plays no sound: speak() reports speech start and then speech finish
 * to the listener on the main looper.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class SpeechSynthesizer {

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SpeechSynthesizerListener listener;
    private boolean initialised;
    private int utterances;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** 0 on success, -1 without a context. */
    public int initTts(TtsMode mode) {
        initialised = context != null;
        return initialised ? 0 : -1;
    }

    /** 0 when the text is queued, -1 before initTts succeeded or for empty text. */
    public int speak(String text) {
        if (!initialised || TextUtils.isEmpty(text)) {
            return -1;
        }
        final String utteranceId = String.valueOf(utterances++);
        final SpeechSynthesizerListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onSpeechStart(utteranceId);
                    target.onSpeechFinish(utteranceId);
                }
            }
        });
        return 0;
    }
}
