/*
 * Shows a three-page swipeable guide. Three layouts are inflated into a list, and MyPagerAdapter
 * serves them to the ViewPager. After a page is selected, the image on the third page gets a click
 * listener that opens LoginActivity and finishes this screen.
 */
package com.belvevia.formaintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.v4.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次打开APP时,进入此界面,查看APP使用说明
 */
public class LeadMainActivity extends BaseActivity{

    private List<View> list = null;
    private ViewPager  viewPager_main;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lead_main);
        viewPager_main = (ViewPager) findViewById(R.id.viewPager_main);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        LayoutInflater inflater = getLayoutInflater();
        list = new ArrayList<>();
        // Inflated without a parent; the adapter adds each view to the pager container itself in
        // instantiateItem.
        list.add(inflater.inflate(R.layout.lead_item1, null));
        list.add(inflater.inflate(R.layout.lead_item2, null));
        list.add(inflater.inflate(R.layout.lead_item3, null));
        viewPager_main.setAdapter(new MyPagerAdapter(list));

        // The third page's image gets its click listener only inside onPageSelected, that is,
        // after a page change.
        viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The loop acts only at index 2, so every selection, whatever its position, sets
                // or replaces the listener on the third page's imageView_learn.
                for (int i = 0; i < list.size(); i++) {
                    if (i == 2) {
                        ImageView start = (ImageView) list.get(2).findViewById(R.id.imageView_learn);
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * Adapter over a fixed list of prebuilt views. Each page's key object is the View itself,
     * which is why isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> list;

        public MyPagerAdapter(List<View> list) {

            this.list = list;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same View instance that instantiateItem added, so pages are reattached
            // rather than inflated again when the user swipes back.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
