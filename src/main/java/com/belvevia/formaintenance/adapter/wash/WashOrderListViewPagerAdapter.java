/*
 * Pager for four order tabs, each shown by a WashOrderListFragment. The title in tabs and the
 * status code in tabsInt are matched by index, and getCount uses the length of tabs, so the two
 * arrays must stay the same length and aligned. getItem creates a fragment with no arguments.
 * instantiateItem hands each page its code through onGetBundle every time, including when super
 * returns an existing fragment.
 */
package com.belvevia.formaintenance.adapter.wash;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belvevia.formaintenance.activity.wash.WashOrderListFragment;

/**
 * 类功能说明: 洗车订单列表适配器
 */

public class WashOrderListViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * 页卡Table名称
     */
    private String[] tabs = {"全部", "已接单", "待接单", "已取消"};


    /**
     * 页卡Table编码
     */
    private String[] tabsInt = {"0", "2", "1", "3"};

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 构造方法
     *
     * @param fm      fragmentManager
     * @param context 上下文
     */
    public WashOrderListViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;

    }

    /**
     * getCount
     *
     * @return 页卡个数
     */
    @Override
    public int getCount() {
        return tabs.length;
    }

    /**
     * getPageTitle
     *
     * @param position 页卡id
     * @return 页卡标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    /**
     * 根据id初始化fragment
     *
     * @param i 页卡Id
     * @return fragment
     */
    @Override
    public Fragment getItem(int i) {
        // The tab code is not set here; it is delivered in instantiateItem.
        return Fragment.instantiate(mContext, WashOrderListFragment.class.getName());
    }


    /**
     * 给予参数
     *
     * @param container fragment容器
     * @param position  页卡id
     * @return 附加参数之后的fragment
     */
    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        Bundle bundle = new Bundle();
        // The codes do not follow tab order: position 1 (accepted) sends "2" and position 2
        // (awaiting) sends "1".
        bundle.putString("tab", tabsInt[position]);
        // The cast holds because getItem only ever creates WashOrderListFragment.
        WashOrderListFragment fragment = (WashOrderListFragment) super.instantiateItem(container, position);
        fragment.onGetBundle(bundle);
        return fragment;
    }

}
