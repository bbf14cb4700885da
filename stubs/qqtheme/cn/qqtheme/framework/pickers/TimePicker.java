/*
 * Stand-in for the maker's fork of AndroidPicker, cn.qqtheme.framework.pickers.TimePicker: a time
 * range, start hour and minute then end hour and minute, each half under its title; minutes step
 * by 30 with setShowHalfHour(true). Confirming reports the four values as two-digit strings.
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimePicker extends WheelPicker {

    public interface OnTimePickListener {
        void onTimePicked(String startHour, String startMinute, String endHour, String endMinute);
    }

    private String[] selected = {"00", "00", "00", "00"};
    private boolean halfHour;
    private boolean topLineVisible = true;
    private String startTitle;
    private String endTitle;
    private OnTimePickListener listener;
    private final android.widget.NumberPicker[] wheels = new android.widget.NumberPicker[4];

    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setSelectedItem(String startHour, String startMinute, String endHour, String endMinute) {
        selected = new String[]{startHour, startMinute, endHour, endMinute};
    }

    public void setShowHalfHour(boolean showHalfHour) {
        halfHour = showHalfHour;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setTitleText(String startTitle, String endTitle) {
        this.startTitle = startTitle;
        this.endTitle = endTitle;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    private TextView title(String text) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    protected View makeHeaderView() {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(Color.LTGRAY);
            header.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (startTitle != null || endTitle != null) {
            LinearLayout titles = new LinearLayout(activity);
            titles.addView(title(startTitle), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            titles.addView(title(endTitle), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            header.addView(titles);
        }
        return header;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        List<String> hours = DatePicker.numbers(0, 23, true);
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m += halfHour ? 30 : 1) {
            minutes.add(twoDigits(m));
        }
        for (int i = 0; i < 4; i++) {
            if (i == 1 || i == 3) {
                addLabel(row, ":");
            } else if (i == 2) {
                addLabel(row, "-");
            }
            wheels[i] = addWheel(row);
            List<String> values = i % 2 == 0 ? hours : minutes;
            setValues(wheels[i], values, Math.max(0, values.indexOf(selected[i])));
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            String[] picked = new String[4];
            for (int i = 0; i < 4; i++) {
                picked[i] = wheels[i].getDisplayedValues()[wheels[i].getValue()];
            }
            listener.onTimePicked(picked[0], picked[1], picked[2], picked[3]);
        }
    }
}
