/*
 * Wraps the Baidu speech synthesizer in static state: a context set once by Builder.initial, a
 * lazy online TTS setup recorded in init, and one listener that turns each finished utterance into
 * a sticky SPEECH_END event. speak() posts that event itself when speech cannot start; otherwise
 * the listener posts it when speech finishes, so the waiting service always hears of an end.
 */
package com.jallalor.msc;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jallalor.msc.util.MscEvenTag;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音播报（百度语音合成）
 * <p>
 * 应用上下文由 {@link MscInitProvider} 在进程启动时交给 {@link Builder#initial(Context)}；每次播报结束都以粘性事件
 * {@link MscEvenTag}({@link MscEvenTag#SPEECH_END}) 通知语音播报服务。
 */
public class MscManager {

    /** 0：语音合成尚未初始化；1：已初始化 */
    public static int init = 0;

    /**
     * Set from getApplicationContext, so holding it statically does not keep an activity alive.
     */
    private static Context appContext;

    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("MscManager.Builder.initial(Context) has not been called");
        }
        return appContext;
    }

    private static final SpeechSynthesizerListener LISTENER = new SpeechSynthesizerListener() {
        @Override
        public void onSpeechStart(String utteranceId) {
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            speechEnd();
        }
    };

    private static void speechEnd() {
        // Posted sticky so a subscriber that registers after the speech ended still receives the
        // latest end event.
        EventBus.getDefault().postSticky(new MscEvenTag(MscEvenTag.SPEECH_END));
    }

    public static class Builder {

        public static void initial(Context context) {
            appContext = context.getApplicationContext();
        }

        public static void initialTts() {
            // Only a successful setup sets init to 1; a failed initTts, which is any non-zero
            // result, leaves init at 0, so the next call tries again.
            if (init != 0) {
                return;
            }
            SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
            synthesizer.setContext(getContext());
            synthesizer.setSpeechSynthesizerListener(LISTENER);
            if (synthesizer.initTts(TtsMode.ONLINE) == 0) {
                init = 1;
            }
        }

        /**
         * 播报 text；未能开始播报时立即发出播报结束，语音服务不会一直等待
         */
        public static void speak(String text) {
            initialTts();
            // Short-circuit: while init is still 0, speak is never called; a non-zero return from
            // speak also counts as not started, and both cases post the end at once.
            if (init == 0 || SpeechSynthesizer.getInstance().speak(text) != 0) {
                speechEnd();
            }
        }
    }
}
