package com.belvevia.formaintenance.maintain;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.base.LightActivity;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.login.LoginActivity;
import com.belvevia.formaintenance.v4.main.MainActivity;
import com.google.gson.JsonObject;
import com.jallalor.jpush.JPushReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A maintenance order's push, opened on the main screen, shows the order's details in
 * LightActivity: a paid order is accepted there, a done one deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainOrderPushJobTest {
    /**
     * Each test gets the backend session, and its store is where orders are checked.
     */
    @Rule
    public final Backend.Session backend = new Backend.Session();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startMainHost() {
        // The main host has to be running, since the pushed order is opened on the main screen.
        Robolectric.buildActivity(MainActivity.class, new Intent(LoginActivity.ACTION_MAIN_HOST).setPackage(app.getPackageName())).setup();
    }

    @After
    public void stop() {
        // Sticky EventBus events outlive the test and would be delivered to the next test's
        // screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void aPushedOrderIsAcceptedAndADoneOneDeleted() {
        // Order 7001 is paid. Accepting it closes the details with RESULT_OK and leaves it in
        // state 3.
        Activity details = openPush("7001", "MO7001");
        assertEquals("待接单", text(details, R.id.tv_order_state));
        details.findViewById(R.id.btn_positive).performClick();
        waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(3, order("7001").get("state").getAsInt());

        // Order 7003 is done, so its negative button is 删除. Deleting it closes the details with
        // result 1000 and removes it from the store.
        details = openPush("7003", "MO7003");
        assertEquals("删除", text(details, R.id.btn_negative));
        details.findViewById(R.id.btn_negative).performClick();
        waitFor(details::isFinishing);
        assertEquals(1000, shadowOf(details).getResultCode());
        assertNull(order("7003"));
    }

    /** Opens the notification as JPush hands it over, and the details screen it starts. */
    private Activity openPush(String id, String orderNum) {
        // The extras JPush delivers with an opened notification: type 11 is the maintenance order
        // kind this flow opens, nested in the extras with msgType 1.
        JsonObject orderMsg = new JsonObject();
        orderMsg.addProperty("orderId", id);
        orderMsg.addProperty("orderNum", orderNum);
        orderMsg.addProperty("type", 11);
        JsonObject extra = new JsonObject();
        extra.addProperty("msgId", "");
        extra.addProperty("msgType", 1);
        extra.add("orderMsg", orderMsg);
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Array holder, because the lambda cannot assign a local. getNextStartedActivity consumes
        // one intent per call, so any other activities started first are skipped until
        // LightActivity appears.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && LightActivity.class.getName().equals(started[0].getComponent().getClassName()));
        ActivityController<LightActivity> light = Robolectric.buildActivity(LightActivity.class, started[0]).setup();
        // The details load asynchronously, so the screen is returned only once it shows this
        // order's number.
        waitFor(() -> text(light.get(), R.id.tv_order_id).contains(orderNum));
        return light.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject order(String id) {
        return backend.server.store().find("maintainOrders", "id", id);
    }
}
