/*
 * Stand-in for the maker's fork of AndroidPicker, cn.qqtheme.framework.pickers.NumberPicker: an
 * OptionPicker over the numbers from start to end in steps.
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;

public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startNumber, int endNumber, int step) {
        options.clear();
        for (int i = startNumber; i <= endNumber; i += step) {
            options.add(String.valueOf(i));
        }
    }

    public void setSelectedItem(int number) {
        setSelectedItem(String.valueOf(number));
    }
}
