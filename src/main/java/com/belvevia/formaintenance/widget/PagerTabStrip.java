/*
 * Builds a horizontal row of TextViews from the pager's adapter and keeps them in step with the
 * pager. setViewPager must run after the adapter is set, because buildTabs reads the count and
 * titles only then, and later adapter changes do not rebuild the row. The field current is the
 * shared state: the page-change listener updates it, including after tab clicks, updateTabs
 * recolours titles from it, and onDraw paints the indicator under the tab at that index plus an
 * optional underline.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one equal-width title per page (the adapter's page titles), the current
 * one in the selected colour with an indicator line under it, and a thin underline across the
 * strip. Tapping a title shows its page.
 */
public class PagerTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the selected page; onDraw skips the indicator when no tab exists at this index.
     */
    private int current;
    private int indicatorColor = Color.BLACK;
    private int dividerColor = Color.TRANSPARENT;
    /**
     * Zero by default, which turns the full-width underline off until setUnderlineHeight is
     * called.
     */
    private int underlineHeight;
    private int indicatorHeight;
    private int indicatorMargin;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    /**
     * In pixels: updateTabs applies it with COMPLEX_UNIT_PX, so setTextSize takes pixels, not sp.
     */
    private int textSize;

    public PagerTabStrip(Context context) {
        this(context, null);
    }

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the row to the strip's width, so the weighted tabs split it
        // evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A scroll view skips onDraw by default; this lets the indicator and underline paint.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Keeps current in step with swipes and programmatic page changes, then recolours the
        // titles.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTabs();
            }
        });
        // Read before the first build so that the pager's present page starts out selected.
        current = pager.getCurrentItem();
        buildTabs();
    }

    private void buildTabs() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields an empty row, and the indicator is then skipped.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(8), dp(10), dp(8), dp(10));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width regardless of title length.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == current ? selectedTextColor : textColor);
        }
        // The indicator is painted by this view's onDraw, not by the tabs, so a colour change here
        // also needs a redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(dividerColor);
            // The underline spans the row's width, which fill viewport makes at least the strip's
            // width.
            canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        }
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            paint.setColor(indicatorColor);
            // Bottom bar inset by indicatorMargin on both sides: a tab from 200 to 400 with margin
            // 20 gets a bar from 220 to 380.
            canvas.drawRect(tab.getLeft() + indicatorMargin, height - indicatorHeight,
                    tab.getRight() - indicatorMargin, height, paint);
        }
    }

    private int dp(int value) {
        // Truncates to whole pixels; for example, 2dp at density 1.5 gives 3px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorMargin(int margin) {
        indicatorMargin = margin;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        // Text colours and size live on the tab TextViews, so these setters restyle them through
        // updateTabs rather than just invalidating.
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTextSize(int size) {
        textSize = size;
        updateTabs();
    }
}
