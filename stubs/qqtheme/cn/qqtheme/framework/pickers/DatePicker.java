/*
 * Stand-in for the maker's fork of AndroidPicker, cn.qqtheme.framework.pickers.DatePicker: year,
 * month and day wheels (the day wheel follows the month's length); confirming reports the date
 * as strings, month and day with two digits ("2017", "03", "05"). Only the year-month-day mode the
 * app uses (0) is offered.
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear = 2000;
    private int endYear = 2050;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener listener;
    private android.widget.NumberPicker yearWheel;
    private android.widget.NumberPicker monthWheel;
    private android.widget.NumberPicker dayWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    protected static List<String> numbers(int from, int to, boolean twoDigits) {
        List<String> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(twoDigits ? twoDigits(i) : String.valueOf(i));
        }
        return values;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays(int dayIndex) {
        setValues(dayWheel, numbers(1, daysInMonth(), true), dayIndex);
    }

    @Override
    protected void addWheels(LinearLayout row) {
        yearWheel = addWheel(row);
        addLabel(row, "年");
        monthWheel = addWheel(row);
        addLabel(row, "月");
        dayWheel = addWheel(row);
        addLabel(row, "日");
        setValues(yearWheel, numbers(startYear, endYear, false), selectedYear - startYear);
        setValues(monthWheel, numbers(1, 12, true), selectedMonth - 1);
        updateDays(selectedDay - 1);
        android.widget.NumberPicker.OnValueChangeListener follow = (picker, oldVal, newVal) -> updateDays(dayWheel.getValue());
        yearWheel.setOnValueChangedListener(follow);
        monthWheel.setOnValueChangedListener(follow);
    }

    /** The picked date: year, two-digit month, two-digit day. */
    protected String[] pickedDate() {
        return new String[]{String.valueOf(startYear + yearWheel.getValue()),
                twoDigits(monthWheel.getValue() + 1), twoDigits(dayWheel.getValue() + 1)};
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            String[] date = pickedDate();
            listener.onDatePicked(date[0], date[1], date[2]);
        }
    }
}
