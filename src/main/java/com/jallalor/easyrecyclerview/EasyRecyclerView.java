/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout and stacks centred progress, empty and error
 * views over it in one FrameLayout. Once show has run, exactly one of the four is visible. An
 * observer registered on the attached adapter calls update after changes, inserts and removals,
 * and update picks the empty view or the list from the item count. setAdapterWithProgress shows
 * the progress view until the observer next reports a change. Pull-to-refresh stays off until a
 * listener is set.
 */
package com.jallalor.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.arch.common.R;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jallalor.easyrecyclerview.swipe.SwipeRefreshLayout;

/**
 * A RecyclerView in a pull-to-refresh frame, with progress, empty and error views shown in its
 * place. The empty view follows the adapter's data once it changes; custom views may be given with
 * the layout_progress, layout_empty and layout_error attributes.
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recyclerView;
    private final View progressView;
    private final View emptyView;
    private final View errorView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Item-range changes and moves are not handled, since they leave the count as it was.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // An attribute left unset reads as 0, which selects the built-in view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
        int progressRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
        int emptyRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
        int errorRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_error, 0);
        a.recycle();

        swipeToRefresh = new SwipeRefreshLayout(context);
        // Pulling does nothing until setRefreshListener enables the frame.
        swipeToRefresh.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        swipeToRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = progressRes != 0 ? inflate(progressRes) : new ProgressBar(context);
        emptyView = emptyRes != 0 ? inflate(emptyRes) : text(R.string.easyrecyclerview_empty);
        errorView = errorRes != 0 ? inflate(errorRes) : text(R.string.easyrecyclerview_error);
        for (View view : new View[]{progressView, emptyView, errorView}) {
            // These views are added after the refresh frame, so they draw on top of the list. All
            // three start hidden, leaving the list visible until some show call.
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setVisibility(GONE);
        }
    }

    /**
     * Under a scrolling parent (no height limit) the list is as tall as its rows, which the
     * refresh frame, sized by its parent alone, can't work out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The list is measured alone with the same unbounded spec, so it reports the height
            // its layout manager wants for all rows.
            recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
            int rows = recyclerView.getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: 10 rows of 48 px measure 480. The frame is first measured normally to learn
            // its own height, then measured again exactly at the larger of the two heights, so the
            // refresh frame, which matches its parent, also gets 480.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(rows, getMeasuredHeight()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View inflate(int res) {
        // The parent is passed only so the layout's root attributes are read. The constructor's
        // addView then replaces those params with centred wrap-content ones.
        return LayoutInflater.from(getContext()).inflate(res, this, false);
    }

    private View text(int res) {
        TextView view = new TextView(getContext());
        view.setText(res);
        return view;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getProgressView() {
        return progressView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        // recyclerView is still null if this runs during the superclass constructor, before the
        // field is assigned.
        if (recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /** Sets the adapter and shows the list (or the empty view) at once. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        update();
    }

    /** Sets the adapter and shows the progress view until its data changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        showProgress();
    }

    @SuppressWarnings("unchecked")
    private void attach(RecyclerView.Adapter adapter) {
        // The observer moves from the old adapter to the new one, so a replaced adapter no longer
        // drives the views. A null adapter clears the list and leaves no observer.
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /** After a data change: the empty view when there is nothing to show, else the list. */
    private void update() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count;
        // For a RecyclerArrayAdapter the count is getCount plus getHeaderCount. Any other adapter
        // uses getItemCount, and no adapter counts as 0, which shows the empty view.
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter<?> arrayAdapter = (RecyclerArrayAdapter<?>) adapter;
            count = arrayAdapter.getCount() + arrayAdapter.getHeaderCount();
        } else {
            count = adapter == null ? 0 : adapter.getItemCount();
        }
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    private void show(View shown) {
        // Every view switch stops the refresh spinner, so showing any state ends a refresh.
        swipeToRefresh.setRefreshing(false);
        progressView.setVisibility(shown == progressView ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
        // The list becomes INVISIBLE rather than GONE, so it is still measured and keeps its space
        // while a status view is shown.
        recyclerView.setVisibility(shown == recyclerView ? VISIBLE : INVISIBLE);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showRecycler() {
        show(recyclerView);
    }

    /** Turns pull-to-refresh on; pulling calls the listener. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        // Any listener, even null, turns pulling on. The listener is also kept so
        // setRefreshing(true, true) can call it.
        swipeToRefresh.setEnabled(true);
        swipeToRefresh.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
    }

    /** Shows or hides the refresh spinner; when starting and asked to, the listener runs too. */
    public void setRefreshing(boolean refreshing, boolean callListener) {
        swipeToRefresh.setRefreshing(refreshing);
        // The listener runs only when refreshing starts, so setRefreshing(false, true) just hides
        // the spinner.
        if (refreshing && callListener && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
