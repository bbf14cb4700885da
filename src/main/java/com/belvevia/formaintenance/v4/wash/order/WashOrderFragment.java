/*
 * Shows a four-page order list where a tab strip and four text labels both drive a ViewPager
 * filled by WashOrderListViewPagerAdapter. onCreateView inflates the layout and looks up the
 * views, and onActivityCreated then runs initUi, which needs those views, to hide the action bar
 * and right button, set the title, attach the adapter, fill the tab strip and wire the listeners.
 * A tab selection and a label click both end in switchOrderItem, which greys all four labels,
 * colours the chosen one orange and moves the pager to the same index without animation. The
 * fragment creates no presenter.
 */
package com.belvevia.formaintenance.v4.wash.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.wash.WashOrderListViewPagerAdapter;
import com.belvevia.formaintenance.v4.base.BaseFragmentV4;
import com.belvevia.formaintenance.widget.NoScrollViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.TabEntity;
import com.jallalor.arch.framework.prestenter.IPresenter;

import java.util.ArrayList;

/**
 * 洗车美容:代接单订单列表
  */
@Deprecated
public class WashOrderFragment extends BaseFragmentV4  {



    /**
     * All view fields are assigned in onCreateView and stay null until it runs.
     */
    RelativeLayout layoutActionBar;
    TextView tvTitle;
    TextView tvRight;
    CommonTabLayout tabLayout;
    TextView tvAll;
    TextView tvReceive;
    TextView tvWaitReceive;
    TextView tvCancel;
    NoScrollViewPager viewPager;


    /**
     * Maps the clicked label to its tab index, 0..3, before calling switchOrderItem.
     */
    private View.OnClickListener mClick    = v -> switchOrderItem(v == tvAll ? 0 : v == tvReceive ? 1 : v == tvWaitReceive ? 2 : 3);


    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root; the
        // lint warning for this is suppressed above.
        View root = inflater.inflate(R.layout.act_wash_order, null, false);
        layoutActionBar = root.findViewById(R.id.layoutActionBar);
        tvTitle = root.findViewById(R.id.tv_title);
        tvRight = root.findViewById(R.id.tv_right);
        tabLayout = root.findViewById(R.id.tabLayout);
        tvAll = root.findViewById(R.id.tv_all);
        tvReceive = root.findViewById(R.id.tv_receive);
        tvWaitReceive = root.findViewById(R.id.tv_wait_receive);
        tvCancel = root.findViewById(R.id.tv_cancel);
        viewPager = root.findViewById(R.id.viewPager);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the view fields are set before initUi reads them.
        initUi();
    }


    private void initUi() {
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText("洗车订单");
        layoutActionBar.setVisibility(View.GONE);
        WashOrderListViewPagerAdapter viewPageAdapter = new WashOrderListViewPagerAdapter(getChildFragmentManager(),
                getActivity());
        viewPager.setAdapter(viewPageAdapter);
        // With four pages, a limit of 4 keeps every page alive while switching between them.
        viewPager.setOffscreenPageLimit(4);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Entry order gives indices 0 to 3, which must match the label order in mClick and the
        // cases in switchOrderItem.
        tabEntities.add(new TabEntity("全部", 0, 0));
        tabEntities.add(new TabEntity("已接单", 0, 0));
        tabEntities.add(new TabEntity("待接单", 0, 0));
        tabEntities.add(new TabEntity("已取消", 0, 0));

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The selected tab index is used directly as the pager page index.
                switchOrderItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabUnSelect(int position) {

            }
        });

        // A label click goes straight to switchOrderItem and does not change the tab strip's
        // selection.
        tvAll.setOnClickListener(mClick);
        tvReceive.setOnClickListener(mClick);
        tvWaitReceive.setOnClickListener(mClick);
        tvCancel.setOnClickListener(mClick);
    }

    /**
     * 切换tab
     *  position 当前选中
     */
    private void switchOrderItem(int position) {
        // All labels are reset first so only the chosen one is orange afterwards.
        tvAll.setTextColor(ContextCompat.getColor(getActivity(),R.color.qd_text_label));
        tvReceive.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_label));
        tvWaitReceive.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_label));
        tvCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_label));
        // A position outside 0..3, such as 4, matches no case and leaves all labels grey and the
        // pager unchanged.
        switch (position) {
            case 0:
                tvAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_content_orange));
                // Passing false jumps to the page without a smooth scroll.
                viewPager.setCurrentItem(position, false);
                break;
            case 1:
                tvReceive.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_content_orange));
                viewPager.setCurrentItem(position, false);
                break;
            case 2:
                tvWaitReceive.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_content_orange));
                viewPager.setCurrentItem(position, false);
                break;
            case 3:
                tvCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.qd_text_content_orange));
                viewPager.setCurrentItem(position, false);
                break;
        }
    }



    @Nullable
    @Override
    public IPresenter createPresenter() {
        // Returns null, so this fragment works without a presenter.
        return null;
    }
}
