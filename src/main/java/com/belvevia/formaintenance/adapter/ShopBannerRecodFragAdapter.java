/*
 * Backs a four-page pager whose pages are ShopBannerRecordListFragment instances titled from
 * adState. instantiateItem hands each page a Bundle whose "status" is that page's title, every
 * time a page is attached, including when FragmentPagerAdapter reuses an existing fragment instead
 * of calling getItem.
 */
package com.belvevia.formaintenance.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerRecordListFragment;

public class ShopBannerRecodFragAdapter extends FragmentPagerAdapter {

    private String[] adState = new String[]{"全部", "审核中", "未通过", "已通过"};
    private Activity activity;

    public ShopBannerRecodFragAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adState[position];
    }

    @Override
    public int getCount() {
        return adState.length;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = Fragment.instantiate(activity, ShopBannerRecordListFragment.class.getName());
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Bundle msg = new Bundle();
        // The display text itself is sent as the status value, so position 2 sends "未通过".
        msg.putString("status", adState[position]);

        ShopBannerRecordListFragment fragment = (ShopBannerRecordListFragment) super.instantiateItem(container,
                position);
        fragment.onGetBundle(msg);
        return fragment;
    }
}
