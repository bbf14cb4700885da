/*
 * Stand-in for the maker's fork of AndroidPicker, cn.qqtheme.framework.pickers.DateTimePicker: the
 * DatePicker's wheels plus hour (00–23) and minute (00–59); confirming reports all five as
 * strings, all but the year with two digits.
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.widget.LinearLayout;

public class DateTimePicker extends DatePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private int selectedHour;
    private int selectedMinute;
    private OnYearMonthDayTimePickListener listener;
    private android.widget.NumberPicker hourWheel;
    private android.widget.NumberPicker minuteWheel;

    public DateTimePicker(Activity activity, int mode) {
        super(activity, mode);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        super.addWheels(row);
        hourWheel = addWheel(row);
        addLabel(row, ":");
        minuteWheel = addWheel(row);
        setValues(hourWheel, numbers(0, 23, true), selectedHour);
        setValues(minuteWheel, numbers(0, 59, true), selectedMinute);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            String[] date = pickedDate();
            listener.onDateTimePicked(date[0], date[1], date[2],
                    twoDigits(hourWheel.getValue()), twoDigits(minuteWheel.getValue()));
        }
    }
}
