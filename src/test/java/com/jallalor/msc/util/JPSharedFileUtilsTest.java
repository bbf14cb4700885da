package com.jallalor.msc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.jpush.JiGuang;
import com.jallalor.msc.MscManager;
import com.jallalor.msc.pojo.MsgSetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JPSharedFileUtilsTest {

    @Test
    public void voiceSettingPersistsAndIsOffUntilSetToOne() {
        MscManager.Builder.initial(RuntimeEnvironment.getApplication());
        assertFalse(JPSharedFileUtils.getMessageInfo().isAcceptVoice());

        MsgSetInfo info = JPSharedFileUtils.getMessageInfo();
        info.setAcceptVoiceMessage("1");
        JPSharedFileUtils.setMessageInfo(info);
        assertTrue(JPSharedFileUtils.getMessageInfo().isAcceptVoice());

        info.setAcceptVoiceMessage("0");
        JPSharedFileUtils.setMessageInfo(info);
        assertFalse(JPSharedFileUtils.getMessageInfo().isAcceptVoice());
    }

    @Test
    public void settingThePushAliasMarksTheUserLoggedIn() {
        MscManager.Builder.initial(RuntimeEnvironment.getApplication());
        assertFalse(JPSharedFileUtils.isLoginState());

        JiGuang.setAlias(RuntimeEnvironment.getApplication(), "tech01");
        assertTrue(JPSharedFileUtils.isLoginState());
    }
}
