/*
 * Stacks a ProgressBar over a message TextView, centred, and switches between them by visibility.
 * The state lives in refreshing and showingEmpty. showLoadingView shows the spinner, showMessage
 * shows text for the empty or error state and clears both flags, showEmptyView then sets
 * showingEmpty, and showNormal hides the whole layout. A message click enters loading before
 * calling the listener, so the page has to call a show method afterwards or the spinner stays.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Status layout shown in place of a page's content: loading, empty and error states.
 * showNormal() hides it so the content beside it shows; a click on the error or empty
 * message asks the OnRefreshListener to load again.
 */
public class SmartLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progressBar;
    private final TextView tvMessage;
    /**
     * Default empty text, used when showEmptyView is called without an argument.
     */
    private String emptyMessage = "暂无数据";
    private OnRefreshListener onRefreshListener;
    /**
     * True while loading; setRefreshing(true) sets it, and showMessage, showNormal and
     * setRefreshing(false) clear it.
     */
    private boolean refreshing;
    /**
     * Lets setEmptyMessage replace the text only while the empty state is on screen.
     */
    private boolean showingEmpty;

    public SmartLayout(Context context) {
        this(context, null);
    }

    public SmartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    // Loading hides the message first, so it cannot be clicked again until a new
                    // state is shown.
                    setRefreshing(true);
                    onRefreshListener.onRefresh();
                }
            }
        });
        // Starts hidden; the page decides which state to show.
        showNormal();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            showLoadingView();
        } else {
            // Turning refreshing off only hides the spinner and leaves the layout's and message's
            // visibility as they were.
            progressBar.setVisibility(GONE);
        }
    }

    /** Also the shown empty view's text: callers set it right after showEmptyView(). */
    public void setEmptyMessage(String message) {
        this.emptyMessage = message;
        // The stored text is still kept for the next showEmptyView() when the empty state is not
        // visible.
        if (showingEmpty && getVisibility() == VISIBLE) {
            tvMessage.setText(message);
        }
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        tvMessage.setVisibility(GONE);
        showingEmpty = false;
    }

    public void showEmptyView() {
        showEmptyView(emptyMessage);
    }

    public void showEmptyView(String message) {
        showMessage(message);
        // Set after showMessage, because showMessage clears it.
        showingEmpty = true;
    }

    public void showErrorView() {
        showMessage("加载失败，点击重试");
    }

    public void showNormal() {
        // Hiding ends loading, so isRefreshing reads false afterwards.
        refreshing = false;
        setVisibility(GONE);
    }

    private void showMessage(String message) {
        refreshing = false;
        showingEmpty = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tvMessage.setText(message);
        tvMessage.setVisibility(VISIBLE);
    }
}
