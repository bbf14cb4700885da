/*
 * Stand-in for the maker's fork of AndroidPicker, cn.qqtheme.framework.pickers.OptionPicker: one
 * wheel of text options; confirming reports the option shown.
 */
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    protected final List<String> options = new ArrayList<>();
    private String selectedOption;
    private OnOptionPickListener listener;
    private NumberPicker wheel;

    protected OptionPicker(Activity activity) {
        super(activity);
    }

    /** Preselects the option equal to this text, if there is one. */
    public void setSelectedItem(String option) {
        selectedOption = option;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel = addWheel(row);
        setValues(wheel, options, Math.max(0, options.indexOf(selectedOption)));
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !options.isEmpty()) {
            listener.onOptionPicked(options.get(wheel.getValue()));
        }
    }
}
