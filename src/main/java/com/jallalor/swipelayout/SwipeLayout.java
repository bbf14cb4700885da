/*
 * A FrameLayout whose last child slides left under a ViewDragHelper to reveal the other children,
 * which are laid out against the right edge. Every movement, whether dragged or animated, ends in
 * updateStatus. updateStatus turns the surface's left edge into Close, Middle or Open and notifies
 * the listeners on each change. onLayout places the surface according to that status. The two
 * touch methods share downX and downY, so a tap can close the layout when it is open or click it
 * when it is closed.
 */
package com.jallalor.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑露出底层操作按钮的布局：最后一个子视图是表层，其余子视图为底层，靠右排在表层下面
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Close, Middle, Open
    }

    /** 打开、关闭过程的回调 */
    public interface SwipeListener {

        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    private Status status = Status.Close;
    /**
     * Set at ACTION_DOWN in onInterceptTouchEvent and read by both touch methods to tell a tap
     * from a drag.
     */
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be dragged, and only while swiping is enabled.
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface between fully open and closed: with a drag distance of 120, a
                // left of -200 becomes -120 and a left of 30 becomes 0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                updateStatus();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the layout and a rightward one closes it. With no
                // velocity, the layout opens once more than half is revealed: a left of -70 with a
                // distance of 120 opens, and -50 closes.
                if (xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getDragDistance() / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** 打开状态下点一下表层即关闭 */
    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        // Open means the surface's left edge sits one drag distance to the left of the layout.
        moveSurfaceTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveSurfaceTo(0, smooth);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** 底层视图中最宽的一个的宽度 */
    private int getDragDistance() {
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            // Measured widths are used, so before the first measure the distance is 0 and open()
            // leaves the surface where it is. The surface itself is excluded.
            distance = Math.max(distance, getChildAt(i).getMeasuredWidth());
        }
        return distance;
    }

    private void moveSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns true while motion is still needed, and the animation then runs
        // frame by frame through computeScroll. When it returns false, or smooth is off, any
        // running settle is aborted and the surface jumps to the target.
        if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surface.offsetLeftAndRight(left - surface.getLeft());
            updateStatus();
        }
    }

    private void updateStatus() {
        View surface = getSurfaceView();
        int left = surface == null ? 0 : surface.getLeft();
        int distance = getDragDistance();
        // With a distance of 120, a left of 0 is Close, -120 is Open, and anything between, such
        // as -40, is Middle. With no views beneath, the distance is 0 and only Close can occur.
        Status now = left == 0 ? Status.Close : (distance > 0 && left <= -distance ? Status.Open : Status.Middle);
        if (now == status) {
            return;
        }
        Status before = status;
        status = now;
        // A copy is iterated so that a listener may add listeners during its callback. Leaving
        // Close always reports onStartOpen first, even on a jump straight to Open. Reaching Open
        // or Close then reports onOpen or onClose, and moving from Open to Middle reports nothing.
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (before == Status.Close) {
                listener.onStartOpen(this);
            }
            if (now == Status.Open) {
                listener.onOpen(this);
            } else if (now == Status.Close) {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        View surface = getSurfaceView();
        // Middle is laid out as closed, so a relayout during a drag puts the surface back at 0.
        int surfaceLeft = status == Status.Open ? -getDragDistance() : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == surface) {
                child.layout(surfaceLeft, 0, surfaceLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                // Each view beneath is aligned to the right edge, and the widest of them sets the
                // drag distance.
                child.layout(width - child.getMeasuredWidth(), 0, width, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames until the settle started by moveSurfaceTo or by a release has
        // finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        View surface = getSurfaceView();
        // While the layout is open with clickToClose, a touch that starts on the surface is taken
        // away from the surface's own children. The tap then reaches onTouchEvent below and closes
        // the layout instead of clicking inside it.
        if (status == Status.Open && clickToClose && surface != null
                && downX >= surface.getLeft() && downX < surface.getRight()
                && downY >= surface.getTop() && downY < surface.getBottom()) {
            return true;
        }
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            dragHelper.processTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves sideways past the touch slop, the parent may no longer
                // intercept, so a scrolling parent cannot take over the swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap moves no more than the touch slop on either axis. On a tap, an open layout
                // closes when clickToClose is set, a closed one reports a click, and one in Middle
                // does nothing.
                boolean tap = Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop;
                if (tap && status == Status.Open && clickToClose) {
                    close();
                } else if (tap && status == Status.Close) {
                    performClick();
                }
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
