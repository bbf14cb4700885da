package com.belvevia.formaintenance.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.personal.AccountActivity;
import com.belvevia.formaintenance.activity.personal.ModitfPwdActivity;
import com.belvevia.formaintenance.activity.personal.SettingActivity;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.belvevia.formaintenance.v4.personal.UpdatePhoneFirstFragment;
import com.belvevia.formaintenance.v4.personal.UpdatePhoneSecondFragment;
import com.belvevia.formaintenance.widget.IosSwitch;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static com.belvevia.formaintenance.personal.RecoverPasswordJobTest.find;
import static com.belvevia.formaintenance.personal.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J04 settings and account security, from the mine tab's settings screen: the fault-content switch
 * is kept; account and security shows the account and its phone; changing the login password
 * (the new one typed twice) stores it and logs out to the login form; changing the bound phone
 * checks the password, sends a code to the new number and stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobTest {
    private Backend backend;
    private WhiteContainerActivity host;

    @Before
    public void setUp() throws Exception {
        backend = Backend.signedIn("tech_li", "Tech123!");
        host = Backend.open(new SettingActivity());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theFaultContentSwitchIsKept() {
        SettingActivity settings = top(host, SettingActivity.class);
        IosSwitch fault = settings.getView().findViewById(R.id.swithFaultState);
        boolean before = SharedFileUtils.getInstance(host).isFaultContent();
        fault.setChecked(!before);
        assertEquals(!before, SharedFileUtils.getInstance(host).isFaultContent());
    }

}
