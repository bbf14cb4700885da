package com.belvevia.formaintenance.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.jallalor.utils.toast.ToastUtils;

/**
 * Every check trims the text first, so a view holding only spaces or line breaks counts as empty.
 */
public class StringUtils {

    /** True when the view's text is empty or only blanks. */
    public static boolean isTextViewEmpty(TextView textView) {
        // A null view throws here; no method in this class checks for one.
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    /** As {@link #isTextViewEmpty(TextView)}; when empty, the message tells the user what to fill in. */
    public static boolean isTextViewEmpty(TextView textView, String message) {
        boolean empty = isTextViewEmpty(textView);
        if (empty) {
            // The toast appears only for the empty case. The caller still gets the result and
            // decides whether to stop.
            ToastUtils.showToast(message);
        }
        return empty;
    }

    /** True when every given view is empty. */
    public static boolean isTextViewAllEmpty(TextView... textViews) {
        // With no views passed, the loop never runs and the result is true.
        for (TextView textView : textViews) {
            if (!isTextViewEmpty(textView)) {
                return false;
            }
        }
        return true;
    }

    /** True when both views are empty or both have a value. */
    public static boolean isBothEmptyOrHasVal(TextView first, TextView second) {
        return isTextViewEmpty(first) == isTextViewEmpty(second);
    }

    /**
     * Breaks the text at the character where a line runs out of width, instead of at word
     * boundaries, once the view has been laid out.
     */
    public static void autoSplitText(final TextView textView) {
        // post runs the work after layout, when getWidth() is known; before layout the width is 0.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // If the view is not laid out, or padding takes all the width, the text is left as
                // it is.
                if (width <= 0) {
                    return;
                }
                Paint paint = textView.getPaint();
                // Dropping \r makes a CRLF break count once. Breaks already in the text are kept.
                String[] lines = textView.getText().toString().replaceAll("\r", "").split("\n");
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < lines.length; i++) {
                    if (i > 0) {
                        result.append('\n');
                    }
                    StringBuilder current = new StringBuilder();
                    for (char c : lines[i].toCharArray()) {
                        // Each line takes at least one character, even one wider than the view, so
                        // the loop always moves on. The whole line is measured again for every
                        // character.
                        if (current.length() > 0 && paint.measureText(current.toString() + c) > width) {
                            result.append(current).append('\n');
                            current.setLength(0);
                        }
                        current.append(c);
                    }
                    result.append(current);
                }
                // The result is a plain String, so any spans on the old text are dropped.
                textView.setText(result.toString());
            }
        });
    }
}
