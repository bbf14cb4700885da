/*
 * Runs as a function step: process parses the repeat count, chooses the tone, plays it that many
 * times on the notification stream, and returns 0. The calling thread is blocked for about 400 ms
 * per tone.
 */
package com.jallalor.mds.sdk.xml.function;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.UIReturnDataQueue;

/**
 * Step that sounds a prompt: a confirm tone for type "success", an error tone otherwise, played
 * "times" times.
 */
public class PlayVoiceStep extends StepInfo implements FunctionStep {
    private static final int TONE_MS = 200;
    private String type = "success";
    private String times = "1";

    public void setType(String type) {
        this.type = type;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    @Override
    public int process(Handler handler, UIReturnDataQueue uiReturnDataQueue, Context context) {
        int count;
        try {
            count = Integer.parseInt(times.trim());
        } catch (RuntimeException e) {
            count = 1;
        }
        int tone = "success".equalsIgnoreCase(type) ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK;
        ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        try {
            for (int i = 0; i < count; i++) {
                generator.startTone(tone, TONE_MS);
                // Sleeping for twice the tone length lets each 200 ms tone finish and leaves a 200
                // ms gap before the next one.
                Thread.sleep(TONE_MS * 2);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see the interruption; any
            // remaining tones are skipped.
            Thread.currentThread().interrupt();
        } finally {
            // release frees the generator's native resources on every path, including after an
            // interruption.
            generator.release();
        }
        return 0;
    }
}
