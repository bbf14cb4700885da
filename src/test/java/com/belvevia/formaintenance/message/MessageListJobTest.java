package com.belvevia.formaintenance.message;

import android.support.v7.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.MessageTypeCount;
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo;
import com.belvevia.formaintenance.module.message.MessageFragment;
import com.belvevia.formaintenance.personal.Backend;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J07 read messages: one message-center page lists its type's messages newest first with the
 * unread counts for the tab badges; tapping an unread one marks it read on the server, the badge
 * count drops, and the order it names is handed to the center's click handler.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobTest {
    @Rule
    public final Backend.Session backend = new Backend.Session();

    @Test
    public void tappingAnUnreadMessageMarksItReadAndOpensItsOrder() {
        MessageFragment page = new MessageFragment();
        page.setMessageTypeFilter("1");
        AtomicReference<MessageTypeCount> counts = new AtomicReference<>();
        AtomicReference<OrderInfo> opened = new AtomicReference<>();
        page.setOnMessageTypeCountChange(c -> {
            counts.set(c);
            return kotlin.Unit.INSTANCE;
        });
        page.setMOnMessageClickListener((type, order) -> opened.set(order));
        WhiteContainerActivity.Companion.start(page, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(WhiteContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        waitFor(() -> counts.get() != null && page.adapter.getCount() == 2);
        assertEquals("MSG1", page.adapter.getItem(0).getId());
        assertEquals(Integer.valueOf(1), counts.get().getOrderCount());
        assertEquals(Integer.valueOf(1), counts.get().getEvaluateCount());

        RecyclerView list = page.requireView().<EasyRecyclerView>findViewById(R.id.recycler).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        waitFor(() -> opened.get() != null);
        assertEquals("BD202612130001", opened.get().getOrderId());
        waitFor(() -> counts.get().getOrderCount() == 0);
        assertEquals("1", backend.server.store().find("messages", "id", "MSG1").get("readState").getAsString());
        assertEquals(Integer.valueOf(1), counts.get().getEvaluateCount());
    }
}
