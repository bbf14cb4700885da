/*
 * Turns a view's selector attributes into a state-dependent background. For the default, pressed
 * and selected looks it keeps a non-colour drawable if one is supplied, and otherwise builds a
 * GradientDrawable. Shape, border and corner settings are read once and applied to every gradient
 * that exists. Pressed and selected colours then override their own gradient. The results go into
 * a StateListDrawable in the order pressed, selected, then default, and that drawable replaces the
 * view's background.
 */
package com.jallalor.mds.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jallalor.mds.sdk.R;

public class SelectorAttrs {

    /**
     * Integer codes matched against the shape attribute read in obtainsAttrs.
     */
    public static final int RECTANGLE = 0;
    public static final int OVAL = 1;
    public static final int LINE = 2;
    public static final int RING = 3;

    /**
     * The view's current background is consumed as input, so a second call would keep the previous
     * StateListDrawable as the default look instead of building a gradient.
     */
    public static void obtainsAttrs(Context context, View view, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.View);

        GradientDrawable defaultDwbl = null;
        GradientDrawable pressedDwbl = null;
        GradientDrawable selectedDwbl = null;
        Drawable defaultDrawable = view.getBackground();
        Drawable pressedDrawable = null;
        Drawable selectedDrawable = null;

        int backgroundColor = 0;

        // A plain colour background is discarded here and its colour later fills a new gradient.
        // Any other drawable is kept unchanged as the default look.
        if (defaultDrawable instanceof ColorDrawable) {
            defaultDrawable = null;
        }
        if (defaultDrawable == null) {
            defaultDwbl = new GradientDrawable();
        }

        // A pressed look exists only if the pressed fill or pressed border attribute is present.
        // When only the border is given, getDrawable returns null and a gradient is made.
        if (ta.hasValue(R.styleable.View_sel_background_pressed)
                || ta.hasValue(R.styleable.View_sel_background_border_pressed)) {
            pressedDrawable = ta.getDrawable(R.styleable.View_sel_background_pressed);
            // A colour value also arrives as a ColorDrawable. It is dropped so the colour can go
            // onto a gradient that also carries shape, border and corners.
            if (pressedDrawable instanceof ColorDrawable) {
                pressedDrawable = null;
            }
            if (pressedDrawable == null) {
                pressedDwbl = new GradientDrawable();
            }
        }

        if (ta.hasValue(R.styleable.View_sel_background_selected)
                || ta.hasValue(R.styleable.View_sel_background_border_selected)) {
            selectedDrawable = ta.getDrawable(R.styleable.View_sel_background_selected);
            if (selectedDrawable instanceof ColorDrawable) {
                selectedDrawable = null;
            }
            if (selectedDrawable == null) {
                selectedDwbl = new GradientDrawable();
            }
        }

        // backgroundColor stays 0, fully transparent, when there is no default gradient or the
        // view had no colour background. Pressed and selected gradients start from this same
        // colour.
        if (defaultDwbl != null) {

            Drawable textViewBg = view.getBackground();

            // ColorDrawable
            if (textViewBg instanceof ColorDrawable) {

                ColorDrawable tvBgColor = (ColorDrawable) textViewBg;

                backgroundColor = tvBgColor.getColor();
            }

            defaultDwbl.setColor(backgroundColor);
        }

        if (pressedDwbl != null) {
            pressedDwbl.setColor(backgroundColor);
        }

        if (selectedDwbl != null) {
            selectedDwbl.setColor(backgroundColor);
        }

        // An absent shape attribute gives RECTANGLE, and any unknown value lands in the final
        // else.
        int shape = ta.getInt(R.styleable.View_sel_background_shape, RECTANGLE);
        if (shape == LINE) {
            if (defaultDwbl != null) {
                defaultDwbl.setShape(GradientDrawable.LINE);
            }

            if (pressedDwbl != null) {
                pressedDwbl.setShape(GradientDrawable.LINE);
            }

            if (selectedDwbl != null) {
                selectedDwbl.setShape(GradientDrawable.LINE);
            }
        } else if (shape == OVAL) {
            if (defaultDwbl != null) {
                defaultDwbl.setShape(GradientDrawable.OVAL);
            }

            if (pressedDwbl != null) {
                pressedDwbl.setShape(GradientDrawable.OVAL);
            }

            if (selectedDwbl != null) {
                selectedDwbl.setShape(GradientDrawable.OVAL);
            }
        } else if (shape == RING) {
            if (defaultDwbl != null) {
                defaultDwbl.setShape(GradientDrawable.RING);
            }

            if (pressedDwbl != null) {
                pressedDwbl.setShape(GradientDrawable.RING);
            }

            if (selectedDwbl != null) {
                selectedDwbl.setShape(GradientDrawable.RING);
            }
        } else {
            if (defaultDwbl != null) {
                defaultDwbl.setShape(GradientDrawable.RECTANGLE);
            }

            if (pressedDwbl != null) {
                pressedDwbl.setShape(GradientDrawable.RECTANGLE);
            }

            if (selectedDwbl != null) {
                selectedDwbl.setShape(GradientDrawable.RECTANGLE);
            }
        }

        // -1 marks an absent width. When a width is present, the stroke is set with a transparent
        // colour so the width applies even without a border colour.
        int defaultBorderWidth = ta.getDimensionPixelOffset(R.styleable.View_sel_background_border_width, -1);
        if (defaultBorderWidth != -1) {
            if (defaultDwbl != null) {
                defaultDwbl.setStroke(defaultBorderWidth, Color.TRANSPARENT);
            }
            if (pressedDwbl != null) {
                pressedDwbl.setStroke(defaultBorderWidth, Color.TRANSPARENT);
            }
            if (selectedDwbl != null) {
                selectedDwbl.setStroke(defaultBorderWidth, Color.TRANSPARENT);
            }

        }

        // The colour is applied with defaultBorderWidth as read above, which is still -1 when no
        // width attribute was given.
        if (ta.hasValue(R.styleable.View_sel_background_border_color)) {
            int defaultBorderColor = ta.getColor(R.styleable.View_sel_background_border_color, Color.WHITE);

            if (defaultDwbl != null) {
                defaultDwbl.setStroke(defaultBorderWidth, defaultBorderColor);
            }

            if (pressedDwbl != null) {
                pressedDwbl.setStroke(defaultBorderWidth, defaultBorderColor);
            }

            if (selectedDwbl != null) {
                selectedDwbl.setStroke(defaultBorderWidth, defaultBorderColor);
            }
        }

        // This shared radius is 0 when absent, and each per-corner attribute below defaults to it.
        int defaultCorners = ta.getDimensionPixelOffset(R.styleable.View_sel_background_corners, 0);
        if (defaultDwbl != null) {
            defaultDwbl.setCornerRadius(defaultCorners);
        }
        if (pressedDwbl != null) {
            pressedDwbl.setCornerRadius(defaultCorners);
        }
        if (selectedDwbl != null) {
            selectedDwbl.setCornerRadius(defaultCorners);
        }

        int topLeftCorner = ta.getDimensionPixelSize(R.styleable.View_sel_background_corner_topLeft, defaultCorners);
        int topRightCorner = ta.getDimensionPixelSize(R.styleable.View_sel_background_corner_topRight, defaultCorners);
        int bottomLeftCorner = ta.getDimensionPixelSize(R.styleable.View_sel_background_corner_bottomLeft,
                defaultCorners);
        int bottomRightCorner = ta.getDimensionPixelSize(R.styleable.View_sel_background_corner_bottomRight,
                defaultCorners);

        // Radii are set only if a corner differs from the shared radius. Each corner takes an x,y
        // pair in the order top-left, top-right, bottom-right, bottom-left. For example, radius 8
        // with topLeft 0 gives {0,0,8,8,8,8,8,8}.
        if (topLeftCorner != defaultCorners || topRightCorner != defaultCorners
                || bottomLeftCorner != defaultCorners
                || bottomRightCorner != defaultCorners) {

            if (defaultDwbl != null) {
                float[] radii = new float[] { topLeftCorner, topLeftCorner, topRightCorner, topRightCorner,
                        bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner };
                defaultDwbl.setCornerRadii(radii);
            }

            if (pressedDwbl != null) {
                float[] radii = new float[] { topLeftCorner, topLeftCorner, topRightCorner, topRightCorner,
                        bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner };
                pressedDwbl.setCornerRadii(radii);
            }

            if (selectedDwbl != null) {
                float[] radii = new float[] { topLeftCorner, topLeftCorner, topRightCorner, topRightCorner,
                        bottomRightCorner, bottomRightCorner, bottomLeftCorner, bottomLeftCorner };
                selectedDwbl.setCornerRadii(radii);
            }
        }

        // These colours come after the shared styling, so they replace the base fill and border
        // colour on their own gradient only. Borders keep the shared width.
        if (pressedDwbl != null && ta.hasValue(R.styleable.View_sel_background_pressed)) {
            pressedDwbl.setColor(ta.getColor(R.styleable.View_sel_background_pressed, Color.TRANSPARENT));
        }

        if (pressedDwbl != null && ta.hasValue(R.styleable.View_sel_background_border_pressed)) {
            pressedDwbl.setStroke(defaultBorderWidth,
                    ta.getColor(R.styleable.View_sel_background_border_pressed, Color.WHITE));
        }

        if (selectedDwbl != null && ta.hasValue(R.styleable.View_sel_background_selected)) {
            selectedDwbl.setColor(ta.getColor(R.styleable.View_sel_background_selected, Color.WHITE));
        }

        if (selectedDwbl != null && ta.hasValue(R.styleable.View_sel_background_border_selected)) {
            selectedDwbl.setStroke(defaultBorderWidth,
                    ta.getColor(R.styleable.View_sel_background_border_selected, Color.WHITE));
        }
        StateListDrawable stateListDrawable = new StateListDrawable();

        // StateListDrawable picks the first entry whose states all match, so pressed wins over
        // selected. Both require state_enabled, so a disabled view shows the default.
        if (pressedDwbl != null || pressedDrawable != null) {
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
                    (pressedDrawable == null) ? pressedDwbl : pressedDrawable);
        }

        if (selectedDwbl != null || selectedDrawable != null) {
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected },
                    (selectedDrawable == null) ? selectedDwbl : selectedDrawable);
        }

        // The empty state set matches every state, so it must stay last.
        stateListDrawable.addState(new int[] {},
                (defaultDrawable == null) ? defaultDwbl : defaultDrawable);

        view.setBackgroundDrawable(stateListDrawable);

        // Returns the TypedArray to the pool; it must not be read after this.
        ta.recycle();
    }
}
