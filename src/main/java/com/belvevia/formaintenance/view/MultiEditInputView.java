/*
 * A compound view that builds an EditText and a counter TextView in code and stacks them
 * vertically. A length filter stops input at MAX_LENGTH characters, and a text watcher refreshes
 * the counter after every change, so the count never exceeds the limit. getText and setText are
 * aliases of the content accessors.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Multi-line text input with a count of the characters typed against the limit.
 */
public class MultiEditInputView extends LinearLayout {

    /**
     * Used by both the length filter and the counter text, so changing it changes both.
     */
    private static final int MAX_LENGTH = 200;

    private final EditText editText;
    private final TextView tvCount;

    public MultiEditInputView(Context context) {
        this(context, null);
    }

    public MultiEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        // setFilters replaces any existing filters on the field. Longer typed, pasted or set text
        // is cut to 200 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.END);
        addView(tvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text, so setText called from code also updates
                // the counter.
                showCount();
            }
        });
        // Shows the initial 0/200 before anything is typed.
        showCount();
    }

    private void showCount() {
        // For example, 37 characters shows as 37/200.
        tvCount.setText(editText.length() + "/" + MAX_LENGTH);
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return getContentText();
    }

    public void setText(String text) {
        setContentText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner field is disabled as well, because disabling only the container would leave it
        // editable.
        editText.setEnabled(enabled);
    }
}
