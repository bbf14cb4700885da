package com.belvevia.formaintenance.view.divider;

import android.support.annotation.ColorInt;

import com.jallalor.easyrecyclerview.decoration.DividerDecoration;

/**
 * The divider of the plain vertical lists: a line of one colour under every row but the last.
 */
public class BaseDecoration extends DividerDecoration {

    /**
     * The constructor is private, so every instance goes through create and its one-pixel minimum.
     */
    private BaseDecoration(@ColorInt int color, int height) {
        super(color, height);
        // The last row gets no line.
        drawLastItem = false;
    }

    /**
     * A height below one pixel (the callers pass 0 for a hairline) draws a one-pixel line.
     */
    public static BaseDecoration create(@ColorInt int color, int height) {
        return new BaseDecoration(color, Math.max(height, 1));
    }
}
