/*
 * Stand-in for the maker's fork of FlycoTabLayout, com.flyco.tablayout.SlidingTabLayout, written
 * from the app's callers: a scrolling strip with one tab per page of a ViewPager (titles from the
 * pager adapter), kept in step with the pager both ways, with an underline under the current tab
 * and a number badge per tab. Subclasses may build their own tab views (createTabView) and react to
 * selection changes (onTabSelect / onTabUnSelect); mTabsContainer holds the tabs in page order.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    protected LinearLayout mTabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            changeTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        // The underline colour, its 2 dp height and the tab padding are fixed here, whereas
        // FlycoTabLayout takes its indicator and tab styling from its tl_ XML attributes.
        indicatorPaint.setColor(CommonTabLayout.SELECTED_COLOR);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null pager fails at addOnPageChangeListener, and a pager without an adapter is accepted
     * and gets no tabs, whereas FlycoTabLayout throws IllegalStateException when the pager or its
     * adapter is null.
     */
    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's pages. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (currentTab >= count) {
            currentTab = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            View tabView = createTabView(getContext(), i);
            TextView title = findTitle(tabView);
            if (title != null && adapter.getPageTitle(i) != null) {
                title.setText(adapter.getPageTitle(i));
            }
            FrameLayout tab = new FrameLayout(getContext());
            tab.addView(tabView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            tab.addView(newBadge(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            int padding = (int) (12 * density);
            tab.setPadding(padding, 0, padding, 0);
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < count; i++) {
            if (i == currentTab) {
                onTabSelect(i);
            } else {
                onTabUnSelect(i);
            }
        }
        invalidate();
    }

    /** The view of one tab; by default a centred title. */
    protected View createTabView(Context context, int position) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    private static TextView findTitle(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView newBadge() {
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        badge.setBackground(background);
        badge.setVisibility(View.GONE);
        return badge;
    }

    private TextView badgeAt(int position) {
        View tab = mTabsContainer.getChildAt(position);
        return tab == null ? null : (TextView) ((ViewGroup) tab).getChildAt(1);
    }

    /** Shows num in the badge of the tab at position. */
    public void showMsg(int position, int num) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(View.VISIBLE);
        }
    }

    public void hideMsg(int position) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        changeTab(position);
    }

    private void changeTab(int position) {
        if (position == currentTab || position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        int old = currentTab;
        currentTab = position;
        onTabUnSelect(old);
        onTabSelect(position);
        View tab = mTabsContainer.getChildAt(position);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    /** The tab at position has become the current one. */
    protected void onTabSelect(int position) {
        styleTitle(position, CommonTabLayout.SELECTED_COLOR);
    }

    /** The tab at position is no longer the current one. */
    protected void onTabUnSelect(int position) {
        styleTitle(position, CommonTabLayout.UNSELECTED_COLOR);
    }

    private void styleTitle(int position, int color) {
        View tab = mTabsContainer.getChildAt(position);
        TextView title = tab == null ? null : findTitle(((ViewGroup) tab).getChildAt(0));
        if (title != null) {
            title.setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(currentTab);
        if (tab != null) {
            float height = 2 * density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
