package com.belvevia.formaintenance.v4.repair;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the repair tests: list rows and their buttons. */
public final class RepairScreens {
    private RepairScreens() {
    }

    /**
     * Runs everything posted to the main looper so far.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row at the position, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. Rows that fall
        // outside the 1080×1920 area have no holder, and the lookup then fails with a null
        // pointer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the list's row (lists whose item clicks come from a touch listener). */
    public static void tap(RecyclerView list, View row) {
        // The tap lands at the row's centre. The row's left and top are relative to the list,
        // which matches the coordinates dispatchTouchEvent on the list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well inside a tap, so no long press is triggered.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the row's order button that carries the label (OrderAdapter fills bt1..bt4 from the actions). */
    public static void clickButton(View row, String label) {
        // Only visible buttons whose text equals the label qualify, and the first match wins. The
        // looper is idled after the click. If no button matches, the result is an AssertionError.
        for (int id : new int[]{R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4}) {
            TextView button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
