/*
 * Links JPush delivery to the user: setAlias registers the alias under a new sequence number and
 * records the user as logged in when the alias is non-empty.
 */
package com.jallalor.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.msc.MscManager;
import com.jallalor.msc.util.JPSharedFileUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送
 */
public class JiGuang {

    private static int sequence = 0;

    /**
     * 以用户名为别名，推送按用户送达；别名非空即记为已登录，语音服务据此播报报单
     */
    public static void setAlias(Context context, String alias) {
        // The pre-increment gives each call a fresh sequence number, starting at 1.
        JPushInterface.setAlias(context, ++sequence, alias);
        MscManager.Builder.initial(context);
        JPSharedFileUtils.setLoginState(!TextUtils.isEmpty(alias));
    }
}
