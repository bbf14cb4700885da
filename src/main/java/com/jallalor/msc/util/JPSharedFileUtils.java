/*
 * Reads and writes two settings, whether voice messages are accepted and the login state, in one
 * private preferences file. The file is opened through MscManager's context, so every call fails
 * until MscInitProvider has set it.
 */
package com.jallalor.msc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalor.msc.MscManager;
import com.jallalor.msc.pojo.MsgSetInfo;

/**
 * 语音播报相关设置的本地存储
 */
public class JPSharedFileUtils {

    private static final String FILE_NAME = "jp_shared_file";
    private static final String KEY_ACCEPT_VOICE = "accept_voice_message";
    private static final String KEY_LOGIN_STATE = "login_state";

    /**
     * Looked up on each call instead of cached; getSharedPreferences returns the same instance for
     * a name within a process.
     */
    private static SharedPreferences preferences() {
        return MscManager.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static MsgSetInfo getMessageInfo() {
        MsgSetInfo info = new MsgSetInfo();
        // An unset key yields null, which MsgSetInfo treats as not accepting voice.
        info.setAcceptVoiceMessage(preferences().getString(KEY_ACCEPT_VOICE, null));
        return info;
    }

    public static void setMessageInfo(MsgSetInfo info) {
        // apply writes to disk in the background; later reads in this process see the new value at
        // once.
        preferences().edit().putString(KEY_ACCEPT_VOICE, info.getAcceptVoiceMessage()).apply();
    }

    public static boolean isLoginState() {
        return preferences().getBoolean(KEY_LOGIN_STATE, false);
    }

    public static void setLoginState(boolean login) {
        preferences().edit().putBoolean(KEY_LOGIN_STATE, login).apply();
    }
}
