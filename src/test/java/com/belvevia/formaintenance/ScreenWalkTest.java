/*
 * Drives the app's first screens through Robolectric and asserts that ScreenLayout finds no fault
 * on each one. Each activity is built from the intent that the previous one recorded: the launch
 * intent gives the intro, a tap on its last page gives the login, and a tap on the login button
 * gives the main host. tap sends real touch events through the window and idles the main looper,
 * so click handlers have run before the next step. Work the app does off the main thread is
 * awaited with Backend.waitFor and Backend.pause.
 */
package com.belvevia.formaintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvevia.formaintenance.activity.LeadMainActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.belvevia.formaintenance.v4.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first screens on a 360 x 740 dp phone, by touch: the launcher's intro (its 3 pages, then
 * 立即体验 on the last), the login it opens (the seed manager typed in, 登录 tapped) and the main
 * host that opens, each of its 4 tabs tapped. No screen has a control or text that is 0 px, off the
 * screen, covered, wordless or in the colour of its background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @Rule
    public final Backend.Session session = Backend.Session.signedOut();

    /**
     * The screen name is the message, so a failure shows which screen failed and lists its faults.
     */
    private static void assertUsable(String screen, Activity activity) {
        assertEquals(screen, Collections.emptyList(), ScreenLayout.faults(activity.getWindow().getDecorView()));
    }

    /** A finger down and up on the middle of the view, given to its window as a touch. */
    private static void tap(View view) {
        // The events go to the root view in screen coordinates, so they meet the same hit testing
        // as a finger; a covering view would take the touch instead.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, forming a single gesture at the view's centre.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void introLoginAndTheMainTabsAreUsable() {
        // The launcher's intent is used, so the walk starts at the activity the app declares for
        // launch.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        LeadMainActivity intro = Robolectric.buildActivity(LeadMainActivity.class, launch).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPager_main);
        for (int page = 0; page < 3; page++) {
            // Without smooth scrolling, the page is in place when the check runs.
            pager.setCurrentItem(page, false);
            assertUsable("intro page " + page, intro);
        }
        tap(pager.findViewById(R.id.imageView_learn));
        // getNextStartedActivity consumes the intent. If the tap started nothing, the assertion
        // compares null with the class name instead of throwing.
        Intent toLogin = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin == null ? null : toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertUsable("login", login);
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText("shop_manager");
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText("Passw0rd!");
        tap(login.findViewById(R.id.btnLogin));
        // peek leaves the intent in place, so the get on the next line still receives it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The tab views appear only after setup completes, so the test waits for all four before
        // touching them.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildCount() == 4);
        ViewGroup tabs = main.findViewById(R.id.tabLayout), content = main.findViewById(R.id.fl_main_content);
        for (int tab = 0; tab < 4; tab++) {
            tap(tabs.getChildAt(tab));
            Backend.pause(300); // the tab's first data, fetched on io threads
            // Content children are expected to follow the tab order, one per tab.
            assertEquals("tab " + tab + " shown", View.VISIBLE, content.getChildAt(tab).getVisibility());
            assertUsable("main tab " + tab, main);
        }
    }
}
