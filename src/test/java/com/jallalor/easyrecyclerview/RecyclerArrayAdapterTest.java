/*
 * Puts a RecyclerArrayAdapter subclass into a RecyclerView inside a started Activity, with one
 * header, a more footer and a page size of 3. It then adds data and checks how often the footer
 * asks for another page and which position an item click reports. Adapter positions count the
 * header, so data index = adapter position - 1.
 */
package com.jallalor.easyrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerArrayAdapterTest {

    /**
     * The holder is a bare TextView whose setData shows the string, which is all these checks
     * need.
     */
    static class Adapter extends RecyclerArrayAdapter<String> {
        Adapter(Activity context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                @Override
                public void setData(String data) {
                    ((TextView) itemView).setText(data);
                }
            };
        }
    }

    @Test
    public void theMoreFooterAsksForPagesUntilAShortPageAndClicksReportDataPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Set as the content view so the list is attached and can bind its rows when the looper
        // idles.
        activity.setContentView(list);

        Adapter adapter = new Adapter(activity);
        final int[] pagesAsked = {0};
        final List<Integer> clicked = new ArrayList<>();
        // With a page size of 3, a page of 3 is full and a shorter page marks the end of the data.
        adapter.getEventDelegate().setPageSize(3);
        // onMoreShow counts each request for a new page; onMoreClick is not exercised.
        adapter.setMore(new View(activity), new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                pagesAsked[0]++;
            }

            @Override
            public void onMoreClick() {
            }
        });
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        adapter.setOnItemClickListener((parent, holder, position, id) -> clicked.add(position));
        list.setAdapter(adapter);

        adapter.addAll(Arrays.asList("a", "b", "c"));
        shadowOf(Looper.getMainLooper()).idle();
        // The full first page shows the footer, which asks for one more page.
        assertEquals(1, pagesAsked[0]);
        // Header + 3 items + more footer = 5 adapter positions.
        assertEquals(1 + 3 + 1, adapter.getItemCount());

        adapter.addAll(Arrays.asList("d"));
        shadowOf(Looper.getMainLooper()).idle();
        // The page of one is short, so no further page is asked for and the count stays at 1.
        assertEquals(1, pagesAsked[0]);

        // Position 0 is the header and 1 is "a", so position 2 is "b"; the listener receives data
        // index 1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList(1), clicked);
        assertEquals("b", adapter.getItem(1));
    }
}
