package com.belvevia.formaintenance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belvevia.formaintence_shell.App;
import com.belvevia.formaintenance.activity.LeadMainActivity;
import com.belvevia.formaintenance.v4.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts: the manifest's launcher is the intro, created under App, showing its first
 * page; its last page leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheIntroAndLeadsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(LeadMainActivity.class.getName(), launch.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(LeadMainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, intro.getApplication());
        ViewPager pager = intro.findViewById(R.id.viewPager_main);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getChildCount() > 0);

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.imageView_learn).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
