/*
 * Checks that GetDeviceStatusPresenter, given a bound device list saved in shared preferences,
 * fetches the device status and writes the answer back into the same preferences. setUp starts a
 * StandInServer and makes it the HTTP proxy before JbtOkHttp is initialised. The test then polls
 * the preferences while running the main looper, and tearDown stops the server.
 */
package com.jallalor.mds.sdk.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.FakeBaseView;
import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.device.presenter.GetDeviceStatusPresenter;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class GetDeviceStatusPresenterTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port.
        server = StandInServer.start(0);
        server.useAsHttpProxy();
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void statusOfTheBoundDevicesIsFetchedAndKept() throws Exception {
        final SharedFileUtils prefs = SharedFileUtils.getInstance(RuntimeEnvironment.getApplication(), "sdk_test");
        // The bound list holds one serial, VCI0001, which the stored status must contain for the
        // test to pass.
        prefs.saveUserBandVciList("[{\"vcisn\":\"VCI0001\"}]");
        // Clearing the status first means an empty value in the loop below shows that no answer
        // has been saved yet.
        prefs.saveVCIStatusJsonStr("");
        IBaseView view = new FakeBaseView(prefs);

        // The call returns before the status is saved.
        new GetDeviceStatusPresenter(view).getDeviceStatus(Config.NEW_CLIENT_SERVER_BASE);

        // the answer comes on OkHttp's thread and is handed to the main looper
        long end = System.currentTimeMillis() + 15000;
        // Polls for at most 15 seconds, and the assertion below decides the result either way.
        while (TextUtils.isEmpty(prefs.getVCIStatusJsonStr()) && System.currentTimeMillis() < end) {
            // idle runs the tasks already posted to the main looper, such as the presenter's
            // callback, and the sleep gives OkHttp's thread time to post it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String status = prefs.getVCIStatusJsonStr();
        // The stored status is the failure message, so a wrong answer is shown in full.
        assertTrue(status, status.contains("VCI0001"));
    }
}
