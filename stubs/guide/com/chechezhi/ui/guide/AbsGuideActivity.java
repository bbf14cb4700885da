/*
 * Stand-in for the guide library's com.chechezhi.ui.guide.AbsGuideActivity, written from the app's
 * GuideActivity: a full-screen ViewPager (with the id getPagerId gives) over the pages
 * buildGuideContent returns, each showing its fragment or its background, with a row of dots
 * (dotDefault / dotSelected bitmaps) marking the current page when drawDot is true.
 */
package com.chechezhi.ui.guide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public abstract class AbsGuideActivity extends FragmentActivity {

    private List<SinglePage> pages;

    public abstract List<SinglePage> buildGuideContent();

    public abstract int getPagerId();

    public abstract boolean drawDot();

    public abstract Bitmap dotDefault();

    public abstract Bitmap dotSelected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = buildGuideContent();
        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        pager.setId(getPagerId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment custom = pages.get(position).mCustomFragment;
                return custom != null ? custom : BackgroundFragment.of(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        root.addView(pager);
        if (drawDot()) {
            LinearLayout dots = new LinearLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
            root.addView(dots, params);
            Bitmap normal = dotDefault();
            Bitmap selected = dotSelected();
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pages.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setPadding(gap, 0, gap, 0);
                dots.addView(dot);
            }
            ViewPager.OnPageChangeListener marker = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dots.getChildCount(); i++) {
                        ((ImageView) dots.getChildAt(i)).setImageBitmap(i == position ? selected : normal);
                    }
                }
            };
            pager.addOnPageChangeListener(marker);
            marker.onPageSelected(0);
        }
        setContentView(root);
    }

    /** A page showing the background of the activity's page at its index. */
    public static class BackgroundFragment extends Fragment {
        private static final String INDEX = "index";

        static BackgroundFragment of(int index) {
            BackgroundFragment fragment = new BackgroundFragment();
            Bundle args = new Bundle();
            args.putInt(INDEX, index);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView view = new ImageView(inflater.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AbsGuideActivity activity = (AbsGuideActivity) getActivity();
            view.setImageDrawable(activity.pages.get(getArguments().getInt(INDEX)).mBackground);
            return view;
        }
    }
}
