/*
 * Draws 27 index entries stacked in equal slots down the view and maps touches to a slot.
 * onTouchEvent turns the finger's y into an index and reports each change of slot to the listener
 * with isTouch true, mirroring it in the optional TextView. On lift or cancel it reports the last
 * letter with false, clears the choice and hides the TextView. The field choose is shared between
 * touch handling and drawing, which paints the chosen letter blue.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar (A-Z, #): touching a letter reports it and shows it in the given TextView.
 */
public class SideBarNO extends View {

    public interface OnTouchingLetterChangedListener {
        /** isTouch is true while the finger is down, false when it is lifted. */
        void onTouchingLetterChanged(String s, boolean isTouch);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the letter under the finger, or -1 when no touch is in progress.
     */
    private int choose = -1;

    public SideBarNO(Context context) {
        this(context, null);
    }

    public SideBarNO(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return paint.getFontSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for one font-spacing row per letter plus padding; resolveSize grants that unless
        // the parent's spec is EXACTLY or a smaller AT_MOST.
        int wanted = (int) Math.ceil(itemHeight() * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slots split the actual height evenly, so they can differ from itemHeight when the view
        // is stretched or squeezed.
        float height = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            // Puts the text's vertical centre, y + (ascent + descent) / 2, at the middle of slot
            // i; ascent is negative, so it moves the baseline down.
            float y = getPaddingTop() + height * i + (height - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 540px of content over 27 letters gives 20px slots; a touch 105px below the top
        // padding gives index 5, which is F.
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamped so a finger dragged above or below the bar picks A or # instead of indexing out
        // of range.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a touch that chose a letter ends with a false report, and it carries that
                // last letter.
                if (choose != -1 && listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[choose], false);
                }
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(INVISIBLE);
                }
                break;
            default:
                // Down and move report only when the slot changes, so dragging within one letter
                // does not repeat the callback.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index], true);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the gesture's moves and lift coming to this view.
        return true;
    }
}
