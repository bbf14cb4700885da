/*
 * Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizerListener: the callbacks
 * the stand-in synthesizer reports.
 */
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSpeechStart(String utteranceId);

    void onSpeechFinish(String utteranceId);
}
