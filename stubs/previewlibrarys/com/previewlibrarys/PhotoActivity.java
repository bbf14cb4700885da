/*
 * Stand-in for com.previewlibrarys.PhotoActivity, written from the app's caller: a full-screen
 * pager of the given images (loaded with Glide), opened at position; with showIndex the page
 * number ("2/5") is shown. A tap on an image closes it.
 */
package com.previewlibrarys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoActivity extends Activity {
    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";
    private static final String KEY_SHOW_INDEX = "showIndex";

    public static void startActivity(Activity activity, ArrayList<ThumbViewInfo> images, int position, boolean showIndex) {
        activity.startActivity(new Intent(activity, PhotoActivity.class)
                .putExtra(KEY_IMAGES, images)
                .putExtra(KEY_POSITION, position)
                .putExtra(KEY_SHOW_INDEX, showIndex));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ThumbViewInfo> images = (ArrayList<ThumbViewInfo>) getIntent().getSerializableExtra(KEY_IMAGES);
        final ArrayList<ThumbViewInfo> list = images == null ? new ArrayList<ThumbViewInfo>() : images;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                Glide.with(PhotoActivity.this).load(list.get(position).getUrl()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        TextView index = null;
        if (getIntent().getBooleanExtra(KEY_SHOW_INDEX, false)) {
            index = new TextView(this);
            index.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
            root.addView(index, params);
            final TextView shown = index;
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    shown.setText((position + 1) + "/" + list.size());
                }
            });
        }
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0));
        if (index != null) {
            index.setText((pager.getCurrentItem() + 1) + "/" + list.size());
        }
        setContentView(root);
    }
}
