package com.belvevia.formaintenance.legacy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType;
import com.belvevia.formaintenance.widget.PricePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The price filter of the vehicle pick (maintain's VehicleSelectFragment): a tapped label is the
 * only one selected and reported; tapping it again clears it and reports a reset; "价格不限"
 * is reported through onPickerAll with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class PricePickerViewTest {

    /**
     * Position 0 is "价格不限" and the labels follow it, so label ids 1 and 2 are at positions 1 and
     * 2.
     */
    @Test
    public void tapSelectsOneLabelAndTapAgainResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PricePickerView picker = new PricePickerView(activity, null);
        activity.setContentView(picker);
        PriceLabelType low = new PriceLabelType(1, "10万以下", 1, false);
        PriceLabelType high = new PriceLabelType(2, "10-20万", 1, false);
        picker.setNewData(Arrays.asList(low, high));
        List<Object> picked = new ArrayList<>();
        // Each callback appends to one list, so its order shows the order of the reports.
        picker.setOnPicker(t -> { picked.add(t); return Unit.INSTANCE; });
        picker.setOnPickerAll(id -> { picked.add("all " + id); return Unit.INSTANCE; });
        picker.setOnPickerReset(id -> { picked.add("reset " + id); return Unit.INSTANCE; });

        tap(picker, 1);
        tap(picker, 2);
        // Picking "10-20万" deselects "10万以下": only one label stays selected.
        assertEquals(Arrays.asList(low, high), picked);
        assertFalse(low.getSelect());
        assertTrue(high.getSelect());

        // Tapping the selected label again clears it and reports a reset with its id instead of
        // the label.
        tap(picker, 2);
        assertFalse(high.getSelect());
        assertEquals("reset 2", picked.get(2));

        tap(picker, 0);
        assertEquals("all 0", picked.get(3));
    }

    /**
     * Tap a label, measuring and laying out the list first.
     */
    private static void tap(PricePickerView picker, int position) {
        RecyclerView list = picker.findViewById(R.id.recycleView);
        // The test activity gives the list no layout pass of its own, and
        // findViewHolderForAdapterPosition finds only rows that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvLabel).performClick();
    }
}
