/*
 * RelativeLayout whose children the user can drag around inside it. A touch that goes down inside
 * any child's bounds turns dragging on until the finger lifts. While dragging is on, each event
 * goes to a ViewDragHelper whose callback captures any child and clamps its position within the
 * layout.
 */
package com.jallalor.mds.sdk.bluetooth.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BluetoothStatusLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;
    private boolean isDrag = false;

    public BluetoothStatusLayout(Context context) {
        super(context);
        init();
    }

    public BluetoothStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BluetoothStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A sensitivity of 1 is the helper's normal touch sensitivity.
        dragHelper = ViewDragHelper.create(this, 1, new ViewDragCallBack());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN ||
                ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resets any drag still in progress when a new gesture starts or is cancelled; the
            // interception decision itself is left to RelativeLayout.
            dragHelper.cancel();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int i=0; i < getChildCount(); i++) {
                    View childAt = getChildAt(i);
                    // The comparisons are strict, so a touch exactly on a child's edge does not
                    // start a drag.
                    if (event.getX() > childAt.getX() && event.getX() < childAt.getX() + childAt.getWidth()
                            && event.getY() > childAt.getY() && event.getY() < childAt.getY() + childAt.getHeight()) {
                        isDrag = true;
                        break;
                    }
                }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isDrag = false;
        }
        if (isDrag) {
            try {
                dragHelper.processTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Events are consumed while dragging, even if the helper threw. Otherwise false is
            // returned, so the layout does not take the touch.
            return true;
        }
        return false;
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Left is kept between paddingLeft and the layout width minus the child width. For
            // example, with width 1080, child width 200 and no padding, a left of 950 becomes 880
            // and a left of -10 becomes 0.
            if (getPaddingLeft() > left) {
                return getPaddingLeft();
            } else if (getWidth() - child.getWidth() < left) {
                return getWidth() - child.getWidth();
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same clamping vertically, between paddingTop and the layout height minus the child
            // height.
            if (getPaddingTop() > top) {
                return getPaddingTop();
            } else if (getHeight() - child.getHeight() < top) {
                return getHeight() - child.getHeight();
            }
            return top;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }
    }
}
