package com.belvevia.formaintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The edit field the list rows use (BaseViewHolder.getCEditTextView); it behaves as a plain EditText.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one layout inflation calls.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
