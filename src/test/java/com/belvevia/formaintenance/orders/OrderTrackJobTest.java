package com.belvevia.formaintenance.orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.store.StoreScreens;
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment;
import com.belvevia.formaintenance.v4.main.index.IndexFragment;
import com.belvevia.formaintenance.v4.ordertrack.AddTractNodeFragment;
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeFragment;
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeFragment;
import com.belvevia.formaintenance.v4.repair.RepairScreens;
import com.belvevia.formaintenance.widget.JbtRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Repair tracking, from the row of a repair order waiting for service ("修车跟踪"): the arrival
 * time is required; once set for the order it is stored and the order's timeline shows it in the
 * arrival screen's place; a record with a text and a photo added from the timeline (the photo
 * with a delete mark, the add tile without) is posted and listed there, its photo opening in the
 * preview; a pull to refresh that fails ends its refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void arrivalTimeThenARecordWithAPhotoOnTheTimeline() {
        IndexFragment index = new IndexFragment();
        WhiteContainerActivity host = Backend.open(index);
        index.requireView().findViewById(R.id.tvWaitServiceOrder).performClick();
        CommonOrderControllerFragment list = Backend.top(host, CommonOrderControllerFragment.class);
        Backend.waitFor(() -> list.adapter.getCount() == 1);
        RepairScreens.clickButton(RepairScreens.row(((EasyRecyclerView) list.requireView().findViewById(R.id.recycler)).getRecyclerView(), 0), "修车跟踪");

        ComeStoreTimeFragment arrival = Backend.top(host, ComeStoreTimeFragment.class);
        Backend.waitFor(() -> SettleWithCheckCodeJobTest.withText(arrival.requireView(), "修车跟踪") != null);
        arrival.requireView().findViewById(R.id.tvNext).performClick();
        assertEquals("请选择进场时间", ShadowToast.getTextOfLatestToast());

        ((TextView) arrival.requireView().findViewById(R.id.tvTime)).setText("2026-12-15 09:30:00");
        Backend.pause(600); // the next button takes one tap per half second
        arrival.requireView().findViewById(R.id.tvNext).performClick();
        OrderTractHomeFragment timeline = Backend.top(host, OrderTractHomeFragment.class);
        Backend.waitFor(() -> "2026-12-15 09:30".contentEquals(((TextView) timeline.requireView().findViewById(R.id.tvFactoryTime)).getText()));
        assertEquals("粤B12345", ((TextView) timeline.requireView().findViewById(R.id.tvPlateNoVal)).getText().toString());
        assertFalse(arrival.isAdded());

        SettleWithCheckCodeJobTest.withText(timeline.requireView(), "+ 添加跟踪记录").performClick();
        AddTractNodeFragment add = Backend.top(host, AddTractNodeFragment.class);
        TextView finish = add.requireView().findViewById(R.id.tvFinish);
        Backend.waitFor(() -> !finish.isEnabled()); // enabled once there is a text
        ViewGroup message = add.requireView().findViewById(R.id.layoutMessagePush);
        ((EditText) message.getChildAt(0)).setText("已更换机油滤芯");
        RecyclerView images = (RecyclerView) message.getChildAt(1);
        View addTile = RepairScreens.row(images, 0);
        View opener = new View(host);
        opener.setOnClickListener(v -> RepairScreens.tap(images, addTile)); // the image grid reads taps through a touch listener
        StoreScreens.pickFromGallery(host, opener);
        Backend.waitFor(() -> images.getAdapter().getItemCount() == 2);
        // the photo shows its delete mark, the add tile none
        assertEquals(View.VISIBLE, RepairScreens.row(images, 0).findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.INVISIBLE, RepairScreens.row(images, 1).findViewById(R.id.imgDelete).getVisibility());
        assertTrue(finish.isEnabled());
        finish.performClick();

        // the record is stored, the screen closes and the timeline lists it with its photo
        RecyclerView records = timeline.requireView().findViewById(R.id.recycleView);
        Backend.waitFor(() -> !add.isAdded() && "已更换机油滤芯".contentEquals(
                ((TextView) RepairScreens.row(records, 2).findViewById(R.id.tvContent)).getText()));
        assertEquals(1, ((RecyclerView) RepairScreens.row(records, 2).findViewById(R.id.rvImages)).getAdapter().getItemCount());
        JsonArray stored = standIn.server.store().find("orders", "orderNum", "GO202612100002")
                .getAsJsonObject("_track").getAsJsonArray("records");
        JsonObject record = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("已更换机油滤芯", record.get("content").getAsString());
        assertTrue(record.getAsJsonArray("images").get(0).getAsString().endsWith(".jpg"));

        // the record's photo opens in the preview
        RepairScreens.row((RecyclerView) RepairScreens.row(records, 2).findViewById(R.id.rvImages), 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a pull to refresh whose request fails shows the error and stops refreshing
        standIn.server.store().find("orders", "orderNum", "GO202612100002").addProperty("orderNum", "GO-gone");
        JbtRefreshLayout refresh = timeline.requireView().findViewById(R.id.layoutRefresh);
        refresh.autoRefresh();
        Backend.waitFor(() -> SettleWithCheckCodeJobTest.withText(timeline.requireView(), "加载失败，点击重试") != null);
        ShadowLooper.idleMainLooper();
        assertNull(SettleWithCheckCodeJobTest.withText(refresh, "正在刷新..."));
    }
}
