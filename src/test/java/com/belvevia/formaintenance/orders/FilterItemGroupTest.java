package com.belvevia.formaintenance.orders;

import android.app.Activity;

import com.belvevia.formaintenance.v4.base.constant.OrderBy;
import com.belvevia.formaintenance.v4.base.widget.FilterItemGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sort bar of the bidding lists: a first tap on a sort item selects it in its descending
 * order, a second tap on it turns to ascending, and only the tapped item stays selected.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterItemGroupTest {

    @Test
    public void secondTapOnASortItemTurnsItsOrderAround() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterItemGroup group = new FilterItemGroup(activity);
        List<OrderBy> reported = new ArrayList<>();
        group.setOnFilterChange((orderBy, serviceMode, allowContact, customer, client) -> {
            reported.add(orderBy);
            return Unit.INSTANCE;
        });
        group.setStyle(true);
        // Before any tap the order is CreateTimeDesc and nothing has been reported.
        assertEquals(OrderBy.CreateTimeDesc, group.getOrderBy());

        // The first tap on child 1 gives DistanceDesc and the second gives DistanceAsc.
        group.getChildAt(1).performClick();
        group.getChildAt(1).performClick();
        // Moving to child 2 starts it in its descending order; child 1's ascending order doesn't
        // carry over.
        group.getChildAt(2).performClick();

        // The callback fires once per tap, in tap order.
        assertEquals(OrderBy.DistanceDesc, reported.get(0));
        assertEquals(OrderBy.DistanceAsc, reported.get(1));
        assertEquals(OrderBy.CreateTimeDesc, reported.get(2));
        assertTrue(group.getChildAt(2).isSelected());
        // Selection is exclusive, so the previous item is deselected.
        assertFalse(group.getChildAt(1).isSelected());
    }
}
