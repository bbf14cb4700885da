/*
 * Stand-in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.SmartRefreshLayout, written
 * from the app's callers: a layout around one content view. Pulling the content down past the
 * header height (or autoRefresh) starts a refresh and calls the refresh listeners; pulling it up at
 * its end, or scrolling to its end with auto load-more on, starts a load-more and calls the
 * load-more listeners. finishRefresh / finishLoadMore put the content back; setNoMoreData stops
 * load-more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Header states passed to RefreshHeader.onStateChanged. */
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_FAILED = 4;

    private View header;
    private final TextView footer;
    private int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private boolean enableLoadMore = true;
    /**
     * Auto load-more stays off in this stub until setEnableAutoLoadMore(true) is called, whereas
     * the library turns it on by default.
     */
    private boolean enableAutoLoadMore;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;

    private float downY;
    private int dragging; // 1 pulling down, -1 pulling up, 0 not dragging
    private float offset;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::autoLoadMoreAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.DKGRAY);
        footer.setText("上拉加载更多");
        addView(footer);
        setRefreshHeader(new ClassicsHeader(context));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- settings ----

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = (View) refreshHeader;
        addView(header, 0);
    }

    /** The height in dp. */
    public void setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        requestLayout();
    }

    /**
     * This stub's setters return nothing, while the library's setters return the layout so that
     * calls can be chained.
     */
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Called besides the refresh and load-more listeners. */
    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- refresh and load-more ----

    /** Starts a refresh as if pulled, once the layout is attached and its listeners are set. */
    public void autoRefresh() {
        post(() -> {
            if (!refreshing && !loading) {
                startRefresh();
            }
        });
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(headerHeight);
        ((RefreshHeader) header).onStateChanged(STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !refreshing && !loading
                && (loadMoreListener != null || multiPurposeListener != null);
    }

    private void startLoadMore() {
        loading = true;
        footer.setText("正在加载...");
        moveTo(-footerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    @Override
    public void finishRefresh() {
        // This stub ends the refresh at once, while the library's no-argument finishRefresh keeps
        // the refresh shown for a short minimum time before closing it.
        finishRefresh(0, true);
    }

    public void finishRefresh(boolean success) {
        finishRefresh(0, success);
    }

    public void finishRefresh(int delayed, boolean success) {
        postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                ((RefreshHeader) header).onStateChanged(success ? STATE_FINISHED : STATE_FAILED);
                moveTo(0);
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore() {
        if (loading) {
            loading = false;
            setNoMoreData(noMoreData);
            moveTo(0);
        }
    }

    private void autoLoadMoreAtEnd() {
        View content = content();
        if (enableAutoLoadMore && canLoadMore() && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    /**
     * In this stub the content and header jump straight to the new offset, whereas the library
     * animates them into place.
     */
    private void moveTo(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    // ---- touch ----

    private boolean startDrag(float dy) {
        View content = content();
        if (content == null || refreshing || loading) {
            return false;
        }
        if (dy > touchSlop && isEnabled() && !content.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
            dragging = -1;
        } else {
            return false;
        }
        downY += dragging * touchSlop;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging != 0 || startDrag(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && !startDrag(ev.getY() - downY)) {
                    return true;
                }
                float pulled = (ev.getY() - downY) / 2;
                moveTo(dragging > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                if (dragging > 0) {
                    ((RefreshHeader) header).onStateChanged(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging > 0 && offset >= headerHeight) {
                    startRefresh();
                } else if (dragging < 0 && -offset >= footerHeight) {
                    startLoadMore();
                } else {
                    moveTo(0);
                }
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    // ---- measure and layout ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int inner = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(inner, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.measure(inner, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        header.layout(left, top - headerHeight, right, top);
        footer.layout(left, bottom, right, bottom + footerHeight);
    }
}
