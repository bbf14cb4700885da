/*
 * Wraps one content view between a header and a footer status text. dispatchTouchEvent takes
 * vertical moves on the content, divides them by RATIO into pullDownY or pullUpY, and onLayout
 * shifts every child by that offset. A state machine (INIT, RELEASE_TO_*, REFRESHING or LOADING,
 * DONE) drives the texts, and the listener fires on a release past triggerDistance. The caller
 * ends each cycle with refreshFinish or loadmoreFinish; the hide task then resets everything to
 * INIT one second later.
 */
package com.jallalor.pullrefreshandloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.pullrefreshandloads.view.Pullable;

/**
 * 下拉刷新、上拉加载更多的布局：包住一个实现 {@link Pullable} 的内容视图，
 * 头部和底部的状态提示由本布局自己加上
 */
public class PullToRefreshLayout extends ViewGroup {

    /** 刷新/加载成功 */
    public static final int SUCCEED = 0;
    /** 刷新/加载失败 */
    public static final int FAIL = 1;
    /** 加载完成，没有更多数据 */
    public static final int NO_MORE = 2;

    /**
     * Gesture states; DONE stops all pull handling until hide runs.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** 手指移动距离与视图移动距离之比 */
    private static final float RATIO = 2f;
    /** 刷新结果显示多久后收起 */
    private static final long RESULT_SHOW_MILLIS = 1000;

    /**
     * Bound to the main looper, so hide runs on the UI thread that owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView headView;
    private final TextView loadView;
    /**
     * 60 dp in pixels, used both as the pull that triggers an action and as each status view's
     * height; for example, density 3 gives 180 px.
     */
    private final int triggerDistance;
    private OnRefreshListener listener;
    private int state = INIT;
    /**
     * Downward offset, 0 or more; pullUpY is the upward one, 0 or less. Each move branch changes
     * one of them only while the other is 0.
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * Y of the previous event, so each move adds only the step since then.
     */
    private float lastY;
    /** 这次手势拉动过本布局，抬起时不再交给内容视图 */
    private boolean pulled;

    /**
     * Runs after a finish delay: snaps both offsets to 0, restores the prompt texts and re-lays
     * out through changeState.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before the status views are built, because statusView reads it for their
        // height.
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headView = statusView(context);
        loadView = statusView(context);
        // Added first, so they are children 0 and 1 and children inflated from XML come after
        // them, which content() relies on.
        addView(headView);
        addView(loadView);
    }

    private TextView statusView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** 不用手势，直接进入刷新 */
    public void refresh() {
        // Cancels a pending reset so it cannot wipe out the refresh starting now.
        handler.removeCallbacks(hide);
        pullUpY = 0;
        // Shows the header fully, as if it had been pulled exactly to the trigger distance.
        pullDownY = triggerDistance;
        startRefresh();
    }

    /** @param result {@link #SUCCEED} 或 {@link #FAIL} */
    public void refreshFinish(int result) {
        // Any result other than SUCCEED shows the failure text.
        headView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /** @param result {@link #SUCCEED}、{@link #FAIL} 或 {@link #NO_MORE} */
    public void loadmoreFinish(int result) {
        // Any value other than SUCCEED or FAIL shows the no-more text.
        loadView.setText(result == SUCCEED ? "加载成功" : result == FAIL ? "加载失败" : "没有更多数据了");
        finish();
    }

    private void finish() {
        // Set directly rather than through changeState, so the result text just written stays and
        // the offset holds until hide.
        state = DONE;
        handler.removeCallbacks(hide);
        // Removing first leaves a single pending reset, so two quick finishes still reset one
        // second after the last one.
        handler.postDelayed(hide, RESULT_SHOW_MILLIS);
    }

    private void startRefresh() {
        // The state switches before the listener runs, so a listener that finishes synchronously
        // correctly ends in DONE.
        changeState(REFRESHING);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoad() {
        changeState(LOADING);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /**
     * The RELEASE and active states each change only their own view, INIT resets both, and DONE
     * has no case, so its result text stays.
     */
    private void changeState(int newState) {
        state = newState;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                loadView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadView.setText("释放立即加载");
                break;
            case LOADING:
                loadView.setText("正在加载...");
                break;
        }
        // Lets onLayout apply any offset change that came with the new state.
        requestLayout();
    }

    /**
     * The first child that implements Pullable wins; failing that, child 2 (the first after the
     * status views) or null, and unless that child is Pullable, touches pass straight through.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return child;
            }
        }
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        // While DONE the result is on screen, and touches go to the children without pulling.
        if (!(content instanceof Pullable) || state == DONE) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) content;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture, so only a gesture that pulled swallows its own UP.
                lastY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger steps are divided by RATIO, so a 40 px move shifts the view 20 px; with a
                // 180 px trigger, the finger travels 360 px down from rest to arm a refresh.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                // Continues a pull already open (pullDownY > 0) in either direction, or starts one
                // only on a downward step while the content is at its top; this is blocked while
                // loading or while an up-pull is open.
                if (pullUpY == 0 && state != LOADING && (pullDownY > 0 || (dy > 0 && pullable.canPullDown()))) {
                    // Clamped at 0, so pushing back past the start closes the header without
                    // turning into an up-pull in the same step.
                    pullDownY = Math.max(0, pullDownY + dy);
                    // While refreshing, the text stays and no new refresh is armed, though the
                    // header still follows the finger.
                    if (state != REFRESHING) {
                        changeState(pullDownY >= triggerDistance ? RELEASE_TO_REFRESH : INIT);
                    }
                    requestLayout();
                    return cancelChildren(ev);
                }
                // Mirror of the down case with negative offsets; -pullUpY is the distance pulled
                // up.
                if (pullDownY == 0 && state != REFRESHING && (pullUpY < 0 || (dy < 0 && pullable.canPullUp()))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state != LOADING) {
                        changeState(-pullUpY >= triggerDistance ? RELEASE_TO_LOAD : INIT);
                    }
                    requestLayout();
                    return cancelChildren(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the trigger snaps the offset to exactly triggerDistance and
                // starts the action; in REFRESHING or LOADING, the offset the user left stays
                // unchanged.
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = triggerDistance;
                    startRefresh();
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -triggerDistance;
                    startLoad();
                } else if (state == INIT) {
                    // Released short of the trigger, so both offsets go back to 0.
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                // A pulling gesture already sent CANCEL to the children, so its UP is consumed
                // instead of becoming a click.
                if (pulled) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 拉动时内容视图不再处理这次手势 */
    private boolean cancelChildren(MotionEvent ev) {
        // Only the first pull step of a gesture sends CANCEL; later steps are just consumed.
        if (pulled) {
            return true;
        }
        pulled = true;
        // A copy of the current event, turned into CANCEL, goes through the normal ViewGroup
        // dispatch to the children and is then recycled, since obtain allocated it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's spec fixes this layout's size first; children then get exact sizes, status
        // views triggerDistance high and everything else the full height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int status = MeasureSpec.makeMeasureSpec(triggerDistance, MeasureSpec.EXACTLY);
        int body = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(width, child == headView || child == loadView ? status : body);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // One offset for all children, since at most one term is non-zero; for example, pullDownY
        // 120 moves everything down 120 px.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int height = b - t;
        // The header sits just above the content, hidden at offset 0 and revealed as the content
        // moves down.
        headView.layout(0, offset - triggerDistance, width, offset);
        // The footer sits just below the content and is revealed by negative offsets.
        loadView.layout(0, offset + height, width, offset + height + triggerDistance);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != loadView) {
                child.layout(0, offset, width, offset + height);
            }
        }
    }

    /**
     * Each call expects a matching refreshFinish or loadmoreFinish; until then the layout stays in
     * REFRESHING or LOADING and refuses the opposite pull.
     */
    public interface OnRefreshListener {

        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
