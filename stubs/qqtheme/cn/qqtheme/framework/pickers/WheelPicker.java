/*
 * Part of the stand-in for the maker's fork of AndroidPicker (cn.qqtheme.framework.pickers): the
 * common dialog. Subclasses put their wheels (android.widget.NumberPicker) into a row; show()
 * opens them in a dialog whose confirm button hands the picked values to the subclass.
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public abstract class WheelPicker {

    protected final Activity activity;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Adds the wheels to row. */
    protected abstract void addWheels(LinearLayout row);

    /** The confirm button was pressed. */
    protected abstract void onSubmit();

    /** The view above the wheels, or null. */
    protected View makeHeaderView() {
        return null;
    }

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View header = makeHeaderView();
        if (header != null) {
            content.addView(header);
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addWheels(row);
        content.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> onSubmit())
                .show();
    }

    protected static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** A new wheel in row, sharing its width equally with the others. */
    protected NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected TextView addLabel(LinearLayout row, String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        row.addView(label, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) label.getLayoutParams()).gravity = android.view.Gravity.CENTER_VERTICAL;
        return label;
    }

    /** Gives wheel these values, selecting the one at index (clamped into range). */
    protected static void setValues(NumberPicker wheel, List<String> values, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.size() - 1));
        wheel.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(index, values.size() - 1)));
    }
}
