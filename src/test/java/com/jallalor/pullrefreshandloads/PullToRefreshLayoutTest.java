package com.jallalor.pullrefreshandloads;

import static org.junit.Assert.assertEquals;

import com.jallalor.pullrefreshandloads.view.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshLayoutTest {

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void refreshAsksTheListenerToReloadWhileLoadingMoreIsLeftAlone() {
        PullToRefreshLayout layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new PullableListView(RuntimeEnvironment.getApplication()));
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.append("refresh;");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.append("load;");
            }
        });

        layout.refresh();
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        assertEquals("refresh;", calls.toString());
    }
}
