package com.belvevia.formaintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Read-only row of five stars showing an evaluation mark (0 to 5, in half stars).
 */
public class Star extends RatingBar {

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public Star(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        // A step of 0.5 lets marks show in half stars.
        setStepSize(0.5f);
        // Indicator mode ignores touches, so the user cannot change the mark.
        setIsIndicator(true);
    }

    /**
     * Shows mark stars; a mark outside 0 to 5 is clamped by the bar.
     */
    public void setMark(float mark) {
        setRating(mark);
    }
}
