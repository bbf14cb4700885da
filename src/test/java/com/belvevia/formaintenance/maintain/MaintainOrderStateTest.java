/*
 * Checks that bindState turns one maintenance order's state into the texts, visibility and click
 * targets of four TextViews. Each test builds fresh views in views(), binds an order with id M1
 * through bind(), then clicks views. The Recorder writes each listener callback into clicks, and
 * the test compares that log. bind() must run after views(), because bindState writes into the
 * views created there.
 */
package com.belvevia.formaintenance.maintain;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderStateKt;
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A maintenance order's state decides what its order row and details offer: a paid order is
 * accepted or refused, a refused one can only be deleted or its reason read.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainOrderStateTest {

    private TextView positive;
    private TextView negative;
    private TextView neutral;
    private TextView state;
    /**
     * Each Recorder callback appends "verb id" here. JUnit creates a new test instance for every
     * test method, so each test starts with an empty log. The assertions join the entries with ",
     * ", so both the order of the entries and their count matter.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void views() {
        // The Robolectric application context is enough to build real TextViews without starting
        // an Activity.
        Context context = RuntimeEnvironment.getApplication();
        positive = new TextView(context);
        negative = new TextView(context);
        neutral = new TextView(context);
        state = new TextView(context);
    }

    @Test
    public void aPaidOrderIsAcceptedOrRefused() {
        // State 2 is the one bound here as waiting for acceptance, with accept on the positive
        // view and refuse on the negative one.
        MaintainOrder order = bind(2);

        assertEquals("待接单", state.getText().toString());
        assertEquals("接单", positive.getText().toString());
        assertEquals("拒绝", negative.getText().toString());
        positive.performClick();
        negative.performClick();
        // The two clicks above run in this order, so the expected log is "accept M1, refuse M1".
        assertEquals("accept " + order.getId() + ", refuse " + order.getId(), String.join(", ", clicks));
    }

    @Test
    public void aRefusedOrderCanOnlyBeDeletedOrItsReasonRead() {
        // State 8 is the one bound here as refused.
        bind(8);

        assertEquals("已拒绝", state.getText().toString());
        // The positive view is hidden with GONE rather than given empty text.
        assertEquals(View.GONE, positive.getVisibility());
        assertEquals("删除", negative.getText().toString());
        assertEquals("拒绝原因", neutral.getText().toString());
        neutral.performClick();
        // The neutral view reaches onRefuseReasonClick, and only once.
        assertEquals("refuse reason M1", String.join(", ", clicks));
    }

    private MaintainOrder bind(int orderState) {
        MaintainOrder order = new MaintainOrder();
        order.setId("M1");
        order.setState(orderState);
        // The same application context and a new Recorder are passed on every bind.
        MaintainOrderStateKt.bindState(order, positive, negative, neutral, state,
                RuntimeEnvironment.getApplication(), new Recorder());
        return order;
    }

    /**
     * This is an inner class, not a static one, so its callbacks can reach the test's clicks list.
     */
    private class Recorder implements OnOrderClickListener {
        @Override public void onAcceptedClick(MaintainOrder data) { clicks.add("accept " + data.getId()); }
        @Override public void onRefuseClick(MaintainOrder data) { clicks.add("refuse " + data.getId()); }
        @Override public void onCancelClick(MaintainOrder data) { clicks.add("cancel " + data.getId()); }
        @Override public void onDoneClick(MaintainOrder data) { clicks.add("done " + data.getId()); }
        @Override public void onCancelReasonClick(MaintainOrder data) { clicks.add("cancel reason " + data.getId()); }
        @Override public void onRefuseReasonClick(MaintainOrder data) { clicks.add("refuse reason " + data.getId()); }
        @Override public void onDeleteClick(MaintainOrder data) { clicks.add("delete " + data.getId()); }
        @Override public void onCall(MaintainOrder data) { clicks.add("call " + data.getId()); }
    }
}
